/*
 * Top of the per-platform style chain: PlatformStyle.android leads to Android, then to its style
 * and action.
 */
package io.tormera.android.data.models.v2

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PlatformStyle(
    @Expose @SerializedName("android") val android: Android?,
) : Serializable
