/*
 * Gson model for one form entry. Each property is read from the JSON key in its SerializedName,
 * and every field is nullable, so a missing key comes back as null.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Keep stops the shrinker from renaming these properties. title and value are var, so they can be
 * changed after parsing.
 */
@Keep
data class Data(
    @SerializedName("checked")
    @Expose
    val checked : Boolean?,

    @SerializedName("isDisabled")
    @Expose
    val isDisabled : Boolean?,

    @SerializedName("title")
    @Expose
    var title: String?,

    @SerializedName("value")
    @Expose
    var value: String?,

    @SerializedName("placeholder")
    @Expose
    val placeholder: String?,

    @SerializedName("url")
    @Expose
    val url: String?,

    @SerializedName("dropDownValues")
    @Expose
    val dropDownValues: List<Entity>?
) : Serializable
