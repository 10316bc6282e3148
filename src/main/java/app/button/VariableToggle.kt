/*
 * Flips a VariableStore entry between null and the screen variable's value on each call, using the
 * current entry as the only state.
 */
package app.button

import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

class VariableToggle(private val screen: Screen) : () -> Unit {
    override fun invoke() {
        // Any non-null entry counts as on and is cleared, whatever value it holds.
        if (VariableStore.values[screen.variable?.key] != null) {
            VariableStore.values[screen.variable?.key] = null
        } else {
            VariableStore.values[screen.variable?.key] = screen.variable?.value
        }
    }
}
