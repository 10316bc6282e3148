/*
 * Lays out a screen's child widgets top to bottom in a Compose Column, styled from the screen's
 * style and its Android alignment and arrangement settings. Each child goes to render with the
 * same three callbacks, so the Column only positions children and leaves action handling to them.
 */
package app.screen2

import alignment.ActionType
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.utils.horizontalAlignment
import io.tormera.android.utils.verticalArrangement

@ExperimentalComposeUiApi
@Composable
fun ColumnScreen(
    screen: Screen,
    onAction: (ActionType, Any?) -> Unit,
    onSelect: (Any?) -> Unit,
    onValueChange: (Any?) -> Unit
) {
    val modifier = Modifier.setModifier(
        style = screen.style
    )


    val horizontalAlignment = horizontalAlignment(
        screen.style?.platformStyle?.android?.style?.horizontalAlignment
    )
    val verticalArrangement = verticalArrangement(
        screen.style?.platformStyle?.android?.style?.verticalArrangement
    )

    // Children come from views, else children. If both are null, nothing is drawn. List order is
    // the order on screen.
    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment
    ) {
        (screen.views ?: screen.children ?: emptyList()).forEach { child ->
            render(
                widget = child,
                launchAction = onAction,
                cb = onSelect,
                cbr = onValueChange
            )
        }
    }
}
