/*
 * Supplies a composable icon that ignores the String it receives and draws a fixed vector tinted
 * from the screen style.
 */
package app.screen3

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import io.tormera.android.ui.theme.color

import io.tormera.android.data.models.v1.Screen

class TrailingIconLambda(
    val icon: ImageVector,
    val screen: Screen
) : @Composable (String) -> Unit {
    @Composable
    override fun invoke(value:String) {
        // screen.style must be non-null here, otherwise the !! throws; a missing colour falls back
        // to black.
        Icon(
            imageVector = this.icon,
            contentDescription = this.icon.toString(),
            // Tint comes from the screen's common style color
            tint = screen.style!!.commonStyle?.color?.let { it.color } ?: Color.Black,

            )
    }
}
