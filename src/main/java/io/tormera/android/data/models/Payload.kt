/*
 * Gson model carrying a single url string under the JSON key url.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Payload (
    @SerializedName("url")
    @Expose
    val url: String
)
