package app.screen2

import alignment.ActionType
import alignment.ComposeValueMappers
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.screen3.StyleModifiers
import io.tormera.android.data.models.v1.Screen

/**
 * Lays out child screens horizontally; mirror of ColumnScreen with the alignment and arrangement
 * axes swapped.
 */
@Composable
fun RowScreen(
    screen: Screen,
    onAction: (ActionType, Any?) -> Unit,
    onSelect: (String) -> Unit,
    onValueChange: (String) -> Unit
) {

    val modifier = StyleModifiers.applyStyle(
        baseModifier = Modifier,
        styleNode = screen.style
    )

    // A Row aligns children vertically and arranges them horizontally, the reverse of a Column.
    val verticalAlignment = ComposeValueMappers.parseVerticalAlignment(
        screen.style?.platformStyle?.android?.style?.verticalAlignment
    )

    val horizontalArrangement = ComposeValueMappers.parseHorizontalArrangement(
        screen.style?.platformStyle?.android?.style?.horizontalArrangement
    )
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment
    ) {
        (screen.views ?: screen.children ?: emptyList()).forEach { child ->
            ScreenContainer.show(
                screen = child,
                onAction = onAction,
                onSelect = onSelect,
                onValueChange = onValueChange
            )
        }
    }
}
