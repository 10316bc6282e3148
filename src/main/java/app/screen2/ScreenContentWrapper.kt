package app.screen2

import alignment.ActionType
import androidx.compose.runtime.Composable
import io.tormera.android.data.models.v1.Screen

/**
 * Composable wrapper that renders one screen through ScreenRenderer.renderScreen (by way of
 * ScreenRecomposeAdapter), forwarding all callbacks.
 */
@Composable
fun ScreenContentWrapper(
    screen: Screen,
    onAction: (ActionType, Any?) -> Unit,
    onSelect: (String) -> Unit,
    onValueChange: (String) -> Unit
) {
    ScreenRecomposeAdapter(screen, onAction, onSelect, onValueChange)
}
