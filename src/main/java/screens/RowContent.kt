package screens

import alignment.ActionType
import alignment.ComposeValueMappers
import app.button.StyleModifiers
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
    /**
     * Same as the column builder but laid out horizontally, with arrangement and alignment axes
     * swapped.
     */
    @Composable
    operator fun invoke() {
        // Copied to locals so the Row content lambda captures values, not the enclosing object.
        val screen = this.screen
        val launchAction = this.launchAction
        val cb = this.cb
        val cbr = this.cbr

        Row(
            modifier = StyleModifiers.applyStyle(
                Modifier,
                screen.platform?.android?.style
            ),
            horizontalArrangement = ComposeValueMappers.parseHorizontalArrangement(
                screen.platform?.android?.style?.horizontalArrangement
            ),
            verticalAlignment = ComposeValueMappers.parseVerticalAlignment(
                screen.platform?.android?.style?.verticalAlignment
            )
        ) {
            // Views take priority over children; with neither, the row is left empty.
            val views = screen.views
                ?: screen.children
                ?: emptyList()
            for (childScreen in views) {
                renderWidget(childScreen, launchAction, cb, cbr)
            }
        }
    }
}
