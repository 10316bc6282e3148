package app.screen2

import alignment.ActionType
import androidx.compose.runtime.Composable
import io.tormera.android.data.models.v1.Screen

/**
 * Thin composable entry that delegates straight to ScreenRenderer.renderScreen with unchanged
 * arguments.
 */
@Composable
fun ScreenRecomposeAdapter(
    screen: Screen,
    onAction: (ActionType, Any?) -> Unit,
    onSelect: (String) -> Unit,
    onValueChange: (String) -> Unit
) {
    ScreenRenderer.renderScreen(
        screen = screen,
        onAction = onAction,
        onSelect = onSelect,
        onValueChange = onValueChange
    )
}
