/*
 * Gson model of a widget's action: actionType names what a tap does, and actionData carries its
 * details. Either is null when absent.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Action(
    @SerializedName("actionType")
    @Expose
    val actionType: String?,
    @SerializedName("actionData")
    @Expose
    val actionData: ActionData?
) : Serializable
