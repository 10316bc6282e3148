/*
 * Lays out a v2 Screen's children vertically, taking the modifier, vertical arrangement and
 * horizontal alignment from its Android style, and renders each child through renderWidget with
 * the same three callbacks.
 */
package screens

import alignment.ActionType
import io.tormera.android.utils.horizontalAlignment
import io.tormera.android.utils.verticalArrangement
import app.button.applyStyle
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.tormera.android.data.models.v2.Screen

class ColumnContent(
    private val screen: Screen,
    private val launchAction: (ActionType, Any?) -> Unit,
    private val cb: (Any?) -> Unit,
    private val cbr: (Any?) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.applyStyle(
                screen.platform?.android?.style
            ),
            verticalArrangement = verticalArrangement(
                screen.platform?.android?.style?.verticalArrangement
            ),
            horizontalAlignment = horizontalAlignment(
                screen.platform?.android?.style?.horizontalAlignment
            )
        ) {
            // A non-null views list wins even when it is empty, so views=[] with children=[a]
            // renders nothing; children are used only when views is null, and with both null the
            // column stays empty.
            val views = screen.views
                ?: screen.children
                ?: emptyList()
            for (childScreen in views) {
                renderWidget(childScreen, launchAction, cb, cbr)
            }
        }
    }
}
