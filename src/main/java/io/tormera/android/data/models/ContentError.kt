/*
 * Error response body with a success flag, details and a message, plus a lenient parser for raw
 * JSON text.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ContentError(
    @SerializedName("success")
    @Expose
    val success: Boolean?,
    @SerializedName("errorDetails")
    @Expose
    val errorDetails: String?,
    @SerializedName("errorMessage")
    @Expose
    val errorMessage: String?
) {

    companion object Parser {
        /**
         * Any exception, such as malformed JSON, is swallowed and returns null, so callers must
         * handle null for both bad and missing error bodies.
         */
        fun parse(json: String): ContentError? = try {
            Gson().fromJson(json, ContentError::class.java)
        } catch (e: Exception) {
            null
        }
    }

}
