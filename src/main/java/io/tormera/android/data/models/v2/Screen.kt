/*
 * Gson model for one node of a screen tree; children and views each hold nested Screen nodes, so
 * parsing recurses.
 */
package io.tormera.android.data.models.v2

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.tormera.android.data.models.Action
import io.tormera.android.data.models.Config
import io.tormera.android.data.models.Data
import io.tormera.android.data.models.Variable
import io.tormera.android.data.models.Variables
import java.io.Serializable

/**
 * Every field is nullable, so any key missing from the JSON yields null; with Java serialization,
 * each nested type must be Serializable too.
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
    @Expose @SerializedName("platform") val platform: PlatformStyle?,
    @Expose @SerializedName("className") val className: String?,
    @Expose @SerializedName("items") val items: List<String>?,
) : Serializable {
    /**
     * Empty companion lets extension functions be declared on Screen.Companion.
     */
    companion object
}
