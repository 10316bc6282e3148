/*
 * Four per-side margins read from JSON as Ints; each is nullable, so an omitted side stays null
 * rather than defaulting to zero.
 */
package io.tormera.android.data.models.v1

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Margin(
    @Expose
    @SerializedName("top")
    val top: Int?,
    @Expose
    @SerializedName("bottom")
    val bottom: Int?,
    @Expose
    @SerializedName("start")
    val start: Int?,
    @Expose
    @SerializedName("end")
    val end: Int?
) : Serializable
