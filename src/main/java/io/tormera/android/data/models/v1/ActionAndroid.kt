/*
 * Holds the Android style used on disable, which is null when its JSON key is absent.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ActionAndroid(
    @Expose
    @SerializedName("onDisable")
    val onDisable: StyleAndroid?,
) : Serializable
