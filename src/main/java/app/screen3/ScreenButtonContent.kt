/*
 * Renders a screen's title as one Text for a button row, taking color, size, weight, font family,
 * alignment, overflow and line limit from the screen's nested style. Any missing level falls back
 * to a default. The class is itself a composable RowScope lambda, so an instance can be passed
 * where row content is expected, and the scope argument is never read.
 */
package app.screen3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v1.Screen

class ScreenButtonContent(private val screen: Screen) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Black is used when the style, common style or color is absent.
        val textColor = screen.style?.commonStyle?.color?.let { it.color } ?: Color.Black
        // A missing title shows an empty Text rather than skipping it.
        val title = screen.data?.title ?: ""
        val textStyle = screen.style?.platformStyle?.android?.style
        // The style value becomes sp, and 17 sp is the size when it is missing.
        val textSize = textStyle?.textSize?.sp ?: 17.sp
        // Weight, family, alignment and overflow are handed as nullable values to the set*
        // helpers, and the line limit is unbounded unless the style gives maxLines.
        Text(
            text = title,
            color = textColor,
            fontSize = textSize,
            fontWeight = setFontWeight(textStyle?.fontWeight),
            fontFamily = setFontFamily(textStyle?.fontFamily),
            textAlign = setTextAlign(textStyle?.textAlign),
            overflow = setOverflow(textStyle?.overflow),
            maxLines = textStyle?.maxLines ?: Int.MAX_VALUE
        )
    }
}
