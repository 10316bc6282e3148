/*
 * Gson model of one string key and value pair; either field stays null when its JSON field is
 * missing.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Entity(
    @SerializedName("key")
    @Expose
    val key: String?,
    @SerializedName("value")
    @Expose
    val value: String?
) : Serializable
