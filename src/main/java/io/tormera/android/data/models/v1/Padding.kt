/*
 * Gson model of a v1 box of top, bottom, left and right sizes, used for both padding and margin;
 * each missing side stays null.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Padding(
    @Expose
    @SerializedName("top")
    val top: Int?,
    @Expose
    @SerializedName("bottom")
    val bottom: Int?,
    @Expose
    @SerializedName("left")
    val left: Int?,
    @Expose
    @SerializedName("right")
    val right: Int?
) : Serializable
