/*
 * Draws one straight border line along a single edge of a draw area, and can be passed wherever a
 * DrawScope lambda is expected. The stroke width is the style's border width multiplied by the
 * system display density, and borderAlignment chooses the edge. If the style or the alignment is
 * null, or the alignment is not one of the four handled values, nothing is drawn.
 */
package app.button

import android.content.res.Resources
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v2.StyleAndroid

class BorderDrawer(
    private val style: StyleAndroid?
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val borderWidth = style?.borderWidth ?: 0f

        // The 0.5 is added for rounding: a density of 2 and a border width of 1 give 2.5 px. If
        // display metrics are missing, a density of 1 is used.
        val sizeInPx = ((Resources.getSystem()?.displayMetrics?.density ?: 1f) * borderWidth) + 0.5f

        val pathSize = (sizeInPx / 2)
        // The bottom coordinate is raised by half the stroke so that a centered stroke stays
        // inside the height. For example, a height of 100 with a 2.5 px stroke gives 98.75.
        val pathHeight = scope.size.height - pathSize
        val pathWidth = scope.size.width


        // The start and end edges run from 0 to pathHeight, not to the full height, so they end
        // where the bottom line is drawn.
        when (style?.borderAlignment) {
            "start" -> {

                // If no border color is set, black is used. ScreenButton uses transparent for the
                // same case.
                val startColor = style.borderColor?.let {
                    it.color
                }

                scope.drawLine(
                    color = startColor ?: Color.Black,
                    start = Offset(0f, 0f),
                    end = Offset(0f, pathHeight),
                    strokeWidth = sizeInPx
                )
            }

            "top" -> {

                val topColor = style.borderColor?.let {
                    it.color
                }

                scope.drawLine(
                    color = topColor ?: Color.Black,
                    start = Offset(0f, 0f),
                    end = Offset(pathWidth, 0f),
                    strokeWidth = sizeInPx
                )
            }

            "end" -> {

                val endColor = style.borderColor?.let {
                    it.color
                }

                scope.drawLine(
                    color = endColor ?: Color.Black,
                    start = Offset(pathWidth, 0f),
                    end = Offset(pathWidth, pathHeight),
                    strokeWidth = sizeInPx
                )
            }

            "bottom" -> {

                val bottomColor = style.borderColor?.let {
                    it.color
                }

                scope.drawLine(
                    color = bottomColor ?: Color.Black,
                    start = Offset(0f, pathHeight),
                    end = Offset(pathWidth, pathHeight),
                    strokeWidth = sizeInPx
                )
            }
        }

    }


}
