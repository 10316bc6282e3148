/*
 * Gson model holding the onDisable style; a missing JSON key leaves the field null.
 */
package io.tormera.android.data.models.v2

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ActionAndroid(
    @Expose @SerializedName("onDisable") val onDisable: StyleAndroid?,
) : Serializable
