/*
 * Gson model that pairs a type string with a list of urls, stored under the JSON keys type and
 * urls.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class UploadFile(
    @SerializedName("type")
    @Expose
    val type: String,

    @SerializedName("urls")
    @Expose
    val urls: List<String>
)
