/*
 * Click handler for a v2 Screen button that passes the screen's action and variable to
 * ComposeValueMappers.handleAction and routes each resulting action type.
 */
package screens

import alignment.ActionType
import alignment.ComposeValueMappers
import androidx.compose.ui.platform.UriHandler
import io.tormera.android.data.models.v2.Screen

class ButtonClickAction(
    private val screen: Screen,
    private val uriHandler: UriHandler,
    private val callback: (ActionType, Any?) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        ComposeValueMappers.handleAction(
            screen.action,
            screen.variable
        ) { type: ActionType, value: Any? ->
            when (type) {
                // Here value must be a String, since anything else, null included, makes the cast
                // throw; every other type goes to the callback.
                ActionType.OPEN_BROWSER -> uriHandler.openUri(value as String)
                else -> callback(type, value)
            }
        }
    }
}
