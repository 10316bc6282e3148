/*
 * Holds an action's parameters, filled by Gson from JSON. Each nullable string comes from the JSON
 * key of the same name, and Serializable lets the whole object pass through Java serialization.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ActionData(
    @SerializedName("value")
    @Expose
    val value: String?,
    @SerializedName("url")
    @Expose
    val url: String?,
    @SerializedName("phoneNum")
    @Expose
    val phoneNum: String?,
    @SerializedName("email")
    @Expose
    val email: String?,
    @SerializedName("key")
    @Expose
    val key: String?,
    @SerializedName("view")
    @Expose
    val view: String?
) : Serializable
