/*
 * Toggles the screen variable in VariableStore: a non-null stored value is cleared to null, and
 * otherwise the configured value is stored.
 */
package app.screen3

import io.tormera.android.data.models.v1.Screen
import app.state.VariableStore

class VariableToggleAction(private val screen: Screen) : () -> Unit {
    override fun invoke() {
        if (VariableStore.values[screen.variable?.key] != null)
            VariableStore.values[screen.variable?.key] = null
        else VariableStore.values[screen.variable?.key] = screen.variable?.value
    }
}
