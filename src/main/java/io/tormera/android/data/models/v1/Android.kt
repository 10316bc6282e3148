/*
 * Pairs an Android style with its action from JSON; either one is null when its key is missing.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Android(
    @Expose
    @SerializedName("style")
    val style: StyleAndroid?,
    @Expose
    @SerializedName("action")
    val action: ActionAndroid?
) : Serializable
