/*
 * Action callback wrapper that opens OPEN_BROWSER values as URIs through the UriHandler, where
 * value must be a String, and forwards every other type unchanged.
 */
package screens

import alignment.ActionType
import androidx.compose.ui.platform.UriHandler

class UriOpenRouter(
    private val uriHandler: UriHandler,
    private val callback: (ActionType, Any?) -> Unit
) : Function2<ActionType, Any?, Unit> {
    override fun invoke(type: ActionType, value: Any?) {
        when (type) {
            ActionType.OPEN_BROWSER -> uriHandler.openUri(value as String)
            else -> callback(type, value)
        }
    }
}
