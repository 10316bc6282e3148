package io.tormera.android.data.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A screen's config node; no code reads its fields.
 */
@Keep
class Config : Serializable
