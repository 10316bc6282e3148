package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Android style of a v1 node; margin and padding are {top, bottom, left, right} boxes.
 */
@Keep
data class StyleAndroid(
    @SerializedName("containerType")
    @Expose
    val containerType: String?,
    @SerializedName("width")
    @Expose
    val width: Int?,
    @SerializedName("height")
    @Expose
    val height: Int?,
    @SerializedName("padding")
    @Expose
    val padding: Padding?,
    @SerializedName("margin")
    @Expose
    val margin: Padding?,
    @SerializedName("border")
    @Expose
    val border: Border?,
    @SerializedName("maxWidth")
    @Expose
    val maxWidth: Boolean?,
    @SerializedName("maxHeight")
    @Expose
    val maxHeight: Boolean?,
    @SerializedName("textSize")
    @Expose
    val textSize: Int?,
    @SerializedName("fontWeight")
    @Expose
    val fontWeight: String?,
    @SerializedName("textAlign")
    @Expose
    val textAlign: String?,
    @SerializedName("fontFamily")
    @Expose
    val fontFamily: String?,
    @SerializedName("maxLines")
    @Expose
    val maxLines: Int?,
    @SerializedName("overflow")
    @Expose
    val overflow: String?,
    @SerializedName("contentScale")
    @Expose
    val contentScale: String?,
    @SerializedName("enabled")
    @Expose
    val enabled: Boolean?,
    @SerializedName("readOnly")
    @Expose
    val readOnly: Boolean?,
    @SerializedName("isError")
    @Expose
    val isError: Boolean?,
    @SerializedName("capitalization")
    @Expose
    val capitalization: String?,
    @SerializedName("autoCorrect")
    @Expose
    val autoCorrect: Boolean?,
    @SerializedName("keyboardType")
    @Expose
    val keyboardType: String?,
    @SerializedName("imeAction")
    @Expose
    val imeAction: String?,
    @SerializedName("singleLine")
    @Expose
    val singleLine: Boolean?,
    @SerializedName("ratingStarSize")
    @Expose
    val ratingStarSize: Int?,
    @SerializedName("alignment")
    @Expose
    val alignment: String?,
    @SerializedName("verticalAlignment")
    @Expose
    val verticalAlignment: String?,
    @SerializedName("horizontalAlignment")
    @Expose
    val horizontalAlignment: String?,
    @SerializedName("verticalArrangement")
    @Expose
    val verticalArrangement: String?,
    @SerializedName("horizontalArrangement")
    @Expose
    val horizontalArrangement: String?,
    @SerializedName("textPosition")
    @Expose
    val textPosition: String?,
    @SerializedName("iconName")
    @Expose
    val iconName: String?,
    @SerializedName("cornerShape")
    @Expose
    val cornerShape: Float?,
    @SerializedName("elevation")
    @Expose
    val elevation: Float?,
    @SerializedName("tint")
    @Expose
    val tint: String?,
    @SerializedName("contentAlignment")
    @Expose
    val contentAlignment: String?
) : Serializable
