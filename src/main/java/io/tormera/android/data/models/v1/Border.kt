/*
 * Describes a border read from JSON, with color and alignment as strings and width and radius as
 * floats; each is null when absent.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Border(
    @Expose
    @SerializedName("color")
    val color: String?,
    @Expose
    @SerializedName("width")
    val width: Float?,
    @Expose
    @SerializedName("radius")
    val radius: Float?,

    @Expose
    @SerializedName("alignment")
    val alignment: String?
) : Serializable
