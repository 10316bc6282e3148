/*
 * Parses color strings into Compose colors; unparseable strings throw.
 */
package io.tormera.android.ui.theme

import androidx.compose.ui.graphics.Color

val String.color: Color
  get() = Color(android.graphics.Color.parseColor(this))
