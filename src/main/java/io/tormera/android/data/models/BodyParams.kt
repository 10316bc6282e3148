/*
 * Request body for a call, serialized by Gson, carrying session identity, initial parameters and
 * the user's inputs.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import alignment.Session
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The defaults read Session each time an instance is built without those arguments, so they copy
 * Session's values as they are at that moment.
 */
@Keep
data class BodyParams(
    @SerializedName("session")
    @Expose
    val session: String = Session.sessionId,
    @SerializedName("flowUuid")
    @Expose
    val flowUuid: String = Session.flowUuid,
    @SerializedName("initialParams")
    @Expose
    var initialParams: HashMap<*, *> = Session.initialParams,
    @SerializedName("userInputs")
    @Expose
    var userInputs: Map<String, Any> = mapOf()
)
