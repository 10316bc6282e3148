package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Draws a border of the given width, colour and shape, and insets the content inside it by
 * horizontal on the sides and vertical on top and bottom.
 */
fun Modifier.withBorder(width: Dp, color: Color, shape: Shape, horizontal: Dp, vertical: Dp): Modifier =
    border(width, color, shape).padding(horizontal = horizontal, vertical = vertical)
