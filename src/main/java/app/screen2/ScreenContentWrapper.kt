package app.screen2

import alignment.ActionType
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import io.tormera.android.data.models.v1.Screen

/**
 * Composable wrapper that renders one screen through ScreenRenderer.renderScreen, forwarding all
 * callbacks.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ScreenContentWrapper(
    screen: Screen,
    onAction: (ActionType, Any?) -> Unit,
    onSelect: (String) -> Unit,
    onValueChange: (String) -> Unit
) {
    ScreenRenderer.renderScreen(
        rootView = screen,
        launchAction = onAction,
        cb = { onSelect(it.toString()) },
        cbr = { onValueChange(it.toString()) }
    )
}
