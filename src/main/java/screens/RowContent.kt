/*
 * Lays out a v2 Screen's children in a Row styled from its Android style's modifier, horizontal
 * arrangement and vertical alignment, and renders each child through renderWidget with the same
 * three callbacks.
 */
package screens

import alignment.ActionType
import io.tormera.android.utils.horizontalArrangement
import io.tormera.android.utils.verticalAlignment
import app.button.applyStyle
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.tormera.android.data.models.v2.Screen

class RowContent(
    private val screen: Screen,
    private val launchAction: (ActionType, Any?) -> Unit,
    private val cb: (Any?) -> Unit,
    private val cbr: (Any?) -> Unit
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.applyStyle(
                screen.platform?.android?.style
            ),
            horizontalArrangement = horizontalArrangement(
                screen.platform?.android?.style?.horizontalArrangement
            ),
            verticalAlignment = verticalAlignment(
                screen.platform?.android?.style?.verticalAlignment
            )
        ) {
            // A non-null views list hides children even when it is empty; children are used only
            // when views is null, and with both null the row has no content.
            val views = screen.views
                ?: screen.children
                ?: emptyList()
            for (childScreen in views) {
                renderWidget(childScreen, launchAction, cb, cbr)
            }
        }
    }
}
