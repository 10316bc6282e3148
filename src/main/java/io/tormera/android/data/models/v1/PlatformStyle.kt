/*
 * Gson model of a v1 style's platformStyle node, holding only its Android part, which is null when
 * absent.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PlatformStyle(
    @Expose
    @SerializedName("android")
    val android: Android?
) : Serializable
