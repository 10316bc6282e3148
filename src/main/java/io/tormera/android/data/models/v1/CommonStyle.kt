/*
 * Plain style from JSON, with color and backgroundColor as strings and opacity as a Double; each
 * is null when its key is missing.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class CommonStyle(
    @Expose
    @SerializedName("color")
    val color: String?,
    @Expose
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @Expose
    @SerializedName("opacity")
    val opacity: Double?
) : Serializable
