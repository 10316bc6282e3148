package app.screen2

import alignment.ActionType
import alignment.ComposeValueMappers
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.screen3.StyleModifiers
import io.tormera.android.data.models.v1.Screen

/**
 * Lays out child screens vertically, styled by the screen's shared style and its Android-specific
 * alignment settings.
 */
@Composable
fun ColumnScreen(
    screen: Screen,
    onAction: (ActionType, Any?) -> Unit,
    onSelect: (String) -> Unit,
    onValueChange: (String) -> Unit
) {
    val modifier = StyleModifiers.applyStyle(
        baseModifier = Modifier,
        styleNode = screen.style
    )


    // Missing style nodes pass null; the mapper decides the default.
    val horizontalAlignment = ComposeValueMappers.parseHorizontalAlignment(
        screen.style?.platformStyle?.android?.style?.horizontalAlignment
    )
    val verticalArrangement = ComposeValueMappers.parseVerticalArrangement(
        screen.style?.platformStyle?.android?.style?.verticalArrangement
    )

    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment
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
