/*
 * Request body for a rating. sessionId defaults to Session.sessionId, read when the object is
 * built, and type defaults to CSAT, so callers can pass only nodeUuid and value.
 */
package io.tormera.android.data.models

import alignment.Session
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class RatingBody (
    @SerializedName("sessionId")
    @Expose
    val sessionId: String = Session.sessionId,

    @SerializedName("nodeUuid")
    @Expose
    val nodeUuid: String,

    @SerializedName("type")
    @Expose
    val type: String = "CSAT",

    @SerializedName("value")
    @Expose
    val value: Int
)
