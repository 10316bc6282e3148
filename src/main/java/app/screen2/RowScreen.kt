/*
 * Lays out a screen's child widgets left to right in a Compose Row, styled from the screen's style
 * and its Android alignment and arrangement settings. Each child goes to render with the same
 * three callbacks, so the Row only positions children and leaves action handling to them.
 */
package app.screen2

import alignment.ActionType
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.utils.horizontalArrangement
import io.tormera.android.utils.verticalAlignment

@ExperimentalComposeUiApi
@Composable
fun RowScreen(
    screen: Screen,
    onAction: (ActionType, Any?) -> Unit,
    onSelect: (Any?) -> Unit,
    onValueChange: (Any?) -> Unit
) {

    val modifier = Modifier.setModifier(
        style = screen.style
    )

    val verticalAlignment = verticalAlignment(
        screen.style?.platformStyle?.android?.style?.verticalAlignment
    )

    val horizontalArrangement = horizontalArrangement(
        screen.style?.platformStyle?.android?.style?.horizontalArrangement
    )
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment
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
