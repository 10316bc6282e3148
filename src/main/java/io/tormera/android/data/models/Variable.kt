package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The variable a widget writes: key and value, and for a dropdown its items, or in stringItems the
 * name of the variable whose value lists them.
 */
@Keep
data class Variable(
    @SerializedName("key")
    @Expose
    val key: String?,
    @SerializedName("value")
    @Expose
    val value: String?,
    @SerializedName("items")
    @Expose
    val items: List<String>?,
    @SerializedName("stringItems")
    @Expose
    val stringItems: String?
) : Serializable
