package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One manifest of a response: its type ("COMMON" carries the screen) and the screen JSON as a
 * string.
 */
@Keep
data class Manifest(
    @SerializedName("type")
    @Expose
    val type: String?,
    @SerializedName("json")
    @Expose
    val json: String?
)
