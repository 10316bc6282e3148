/*
 * Gson model of a v1 node's style object, bundling its platform style, common style and common
 * action; each part stays null when the JSON lacks it.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Style(
    @Expose
    @SerializedName("platformStyle")
    val platformStyle: PlatformStyle?,
    @Expose
    @SerializedName("commonStyle")
    val commonStyle: CommonStyle?,
    @Expose
    @SerializedName("commonAction")
    val commonAction: CommonAction?
) : Serializable
