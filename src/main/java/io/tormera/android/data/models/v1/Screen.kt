/*
 * Gson model of a v1 screen tree, where each node nests further nodes under children and views,
 * and convertJson parses a whole tree from one JSON string.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.tormera.android.data.models.Action
import io.tormera.android.data.models.Config
import io.tormera.android.data.models.Data
import io.tormera.android.data.models.Variable
import io.tormera.android.data.models.Variables
import java.io.Serializable

/**
 * Tree node of a v1 screen: the same node as v2 but styled through "style" (platformStyle,
 * commonStyle, commonAction) instead of "platform".
 */
@Keep
data class Screen(
    @Expose @SerializedName("type") val type: String?,
    @Expose @SerializedName("variable") val variable: Variable?,
    @Expose @SerializedName("variables") val variables: List<Variables>?,
    @Expose @SerializedName("data") val data: Data?,
    @Expose @SerializedName("action") val action: Action?,
    @Expose @SerializedName("children") val children: List<Screen>?,
    @Expose @SerializedName("views") val views: List<Screen>?,
    @Expose @SerializedName("config") val config: Config?,
    @Expose @SerializedName("style") val style: Style?,
) : Serializable {
    companion object {
        /**
         * Gson returns null for a null string and throws JsonSyntaxException on malformed JSON, so
         * callers must handle both outcomes.
         */
        fun convertJson(json: String?): Screen? = Gson().fromJson(json, Screen::class.java)
    }
}
