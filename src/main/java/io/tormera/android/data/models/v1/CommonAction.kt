/*
 * Gives the style for the disabled state; unlike ActionAndroid, onDisable is typed non-null.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class CommonAction(
    @Expose
    @SerializedName("onDisable")
    val onDisable: CommonStyle,
) : Serializable
