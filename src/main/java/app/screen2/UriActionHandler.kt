/*
 * Wraps an action callback so that OPEN_BROWSER values open as URIs through UriHandler, while
 * every other action passes through unchanged.
 */
package app.screen2

import alignment.ActionType
import androidx.compose.ui.platform.UriHandler

class UriActionHandler(
    private val uriHandler: UriHandler,
    private val onAction: (ActionType, Any?) -> Unit
) : (ActionType, Any?) -> Unit {
    override fun invoke(
        action: ActionType,
        value: Any?
    ) {
        if (action == ActionType.OPEN_BROWSER) {
            uriHandler.openUri(value as String)
        } else {
            onAction(action, value)
        }
    }
}
