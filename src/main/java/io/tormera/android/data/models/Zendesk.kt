/*
 * Carries Zendesk settings that Gson fills from JSON; each field is nullable, so a missing key
 * becomes null.
 */
package io.tormera.android.data.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Zendesk(
    @Expose
    @SerializedName("channel_key_android")
    val channel_key_android: String?,
    @Expose
    @SerializedName("email")
    val email: String?,
    @Expose
    @SerializedName("phone")
    val phone: String?,
    @Expose
    @SerializedName("name")
    val name: String?,
    @Expose
    @SerializedName("userId")
    val userId: String?,
    @Expose
    @SerializedName("auth_token")
    val auth_token: String?,
    @Expose
    @SerializedName("auth_token_id")
    val auth_token_id: String?
)
