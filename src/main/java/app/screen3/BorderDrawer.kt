/*
 * Draws one border line along an edge of a Compose draw scope. The edge comes from the border's
 * alignment, and the border width is scaled to pixels by the system display density.
 */
package app.screen3

import android.content.res.Resources
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v1.Border

class BorderDrawer(private val border: Border) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val strokePx =
            run {
                // Density falls back to 1 if the system metrics are unavailable. A width of 2 at
                // density 3 gives 6.5 px, and a null width still gives 0.5 px.
                val sdkDensity = Resources.getSystem()?.displayMetrics?.density ?: 1f
                (border.width ?: 0f) * sdkDensity + 0.5f
            }
        // Half the stroke is subtracted so the bottom line stays inside the area, and the start
        // and end lines stop at the same y: a height of 100 with a 6.5 px stroke gives 96.75.
        val borderHeightPx = scope.size.height - strokePx / 2

        // Any other alignment, including null, draws nothing, and a missing color draws black.
        when (border.alignment) {
            "bottom" -> scope.drawLine(
                color = border.color?.let { it.color } ?: Color.Black,
                start = Offset(0f, borderHeightPx),
                end = Offset(scope.size.width, borderHeightPx),
                strokeWidth = strokePx
            )

            "top" -> scope.drawLine(
                color = border.color?.let { it.color } ?: Color.Black,
                start = Offset(0f, 0f),
                end = Offset(scope.size.width, 0f),
                strokeWidth = strokePx
            )

            "start" -> scope.drawLine(
                color = border.color?.let { it.color } ?: Color.Black,
                start = Offset(0f, 0f),
                end = Offset(0f, borderHeightPx),
                strokeWidth = strokePx
            )

            "end" -> scope.drawLine(
                color = border.color?.let { it.color } ?: Color.Black,
                start = Offset(scope.size.width, 0f),
                end = Offset(scope.size.width, borderHeightPx),
                strokeWidth = strokePx
            )
        }
    }

}
