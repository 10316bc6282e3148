/*
 * Supplies a composable icon slot that takes a string but ignores it, drawing the vector tinted
 * with the screen's Android style color, or black when that color is unset.
 */
package app.button

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v2.Screen

class IconSlotLambda(val vector: ImageVector, val screen: Screen) : @Composable (String) -> Unit {
    @Composable
    override fun invoke(text: String) {
        Icon(imageVector = vector, contentDescription = vector.toString(), tint = screen.platform!!.android!!.style!!.color?.let { it.color } ?: Color.Black)
    }

}
