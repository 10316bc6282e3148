/*
 * Gson model grouping Android-only style and action settings; either key may be absent and then
 * stays null.
 */
package io.tormera.android.data.models.v2

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Android(
    @Expose @SerializedName("style") val style: StyleAndroid?,
    @Expose @SerializedName("action") val action: ActionAndroid?,
) : Serializable
