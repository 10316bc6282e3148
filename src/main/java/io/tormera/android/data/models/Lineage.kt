/*
 * Gson model holding one nullable nodeUuid, read from the JSON key of that name.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Lineage (
    @SerializedName("nodeUuid")
    @Expose
    val nodeUuid: String?
)
