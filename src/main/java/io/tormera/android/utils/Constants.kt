/*
 * Keeps mutable settings shared across the app in a companion object, plus a random UUID created
 * once when the class loads.
 */
package io.tormera.android.utils

import java.util.UUID

class Constants {
    companion object{
        var BASE_URL = "https://api-staging.service.example"
        var flowUuid = "YOUR_FLOW_UUID"
        var companyId = 5
        var version = "1.0.0"
        var initialParams = mapOf("email" to "user@mail.example")
        val uuid = UUID.randomUUID().toString()
    }
}
