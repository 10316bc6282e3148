/*
 * Response envelope, filled by Gson, with a success flag, error details, lineage and manifest
 * lists, a payload and a context string.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves a field null when its key is missing from the JSON.
 */
@Keep
data class ContentData(
    @SerializedName("success")
    @Expose
    val success: Boolean?,
    @SerializedName("errorDetails")
    @Expose
    val errorDetails: String?,
    @SerializedName("lineage")
    @Expose
    val lineage: List<Lineage>?,
    @SerializedName("manifests")
    @Expose
    val manifests: List<Manifest>?,
    @SerializedName("payload")
    @Expose
    val payload: Payload?,
    @SerializedName("context")
    @Expose
    val context: String?
)
