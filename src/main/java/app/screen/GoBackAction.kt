/*
 * Hides the shared visible state, then asks the navigator to go back with no payload.
 */
package app.screen

import alignment.ActionType
import app.state.VariableStore

class GoBackAction(private val onNavigate: (ActionType, Any?) -> Unit) : () -> Unit {

    override fun invoke() {
        VariableStore.visibleState().value = false
        onNavigate(ActionType.GO_BACK, null)
    }
}
