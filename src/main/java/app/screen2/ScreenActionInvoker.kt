/*
 * Runs a screen's action when invoked: handleAction is given the screen's action and variable, and
 * each action type and value it reports is opened as a URI or forwarded.
 */
package app.screen2

import alignment.ActionType
import alignment.ComposeValueMappers
import androidx.compose.ui.platform.UriHandler
import io.tormera.android.data.models.v1.Screen

class ScreenActionInvoker(
    private val screen: Screen,
    private val uriHandler: UriHandler,
    private val onAction: (ActionType, Any?) -> Unit
) : () -> Unit {
    override fun invoke() {
        ComposeValueMappers.handleAction(
            screen.action,
            screen.variable,
        ) { action, value ->
            if (action == ActionType.OPEN_BROWSER) {
                // The value must be a String here, or the cast throws.
                uriHandler.openUri(value as String)
            } else {
                onAction(action, value)
            }
        }
    }
}
