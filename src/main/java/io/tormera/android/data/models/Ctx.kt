/*
 * Gson-mapped wrapper around one nested object; the field is null when its key is absent.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Ctx(
    @SerializedName("zendesk")
    @Expose
    val zendesk: Zendesk?
) {
    companion object {
    }
}
