/*
 * Gson model for a named variable with a nullable required flag and a mutable default value.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * defaultValue is typed Any?, so Gson fills it with whatever JSON type appears, such as a string,
 * number, list or map.
 */
@Keep
data class Variables(
    @SerializedName("name")
    @Expose
    val name: String?,

    @SerializedName("required")
    @Expose
    val required :Boolean?,

    @SerializedName("defaultValue")
    @Expose
    var defaultValue: Any?
) : Serializable
