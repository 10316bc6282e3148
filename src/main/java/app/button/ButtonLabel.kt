/*
 * Renders a screen element's title as one styled Text inside a row. Each text attribute is read
 * from the element's Android style, and when a value is missing it falls back to black, 17 sp, no
 * line limit, or an empty title.
 */
package app.button

import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v2.Screen

@Composable
fun RowScope.ButtonLabel(viewObject: Screen) {
    val style = viewObject.platform?.android?.style
    val color = style?.color?.let { it.color } ?: Color.Black
    val title = viewObject.data?.title ?: ""
    val size = style?.textSize ?: 17
    // When the style gives no maxLines, the text is not cut off at any line count.
    val maxLines = style?.maxLines ?: Int.MAX_VALUE

    Text(
        text = title,
        color = color,
        fontSize = size.sp,
        fontWeight = setFontWeight(style?.fontWeight),
        fontFamily = setFontFamily(style?.fontFamily),
        textAlign = setTextAlign(style?.textAlign),
        overflow = setOverflow(style?.overflow),
        maxLines = maxLines
    )
}
