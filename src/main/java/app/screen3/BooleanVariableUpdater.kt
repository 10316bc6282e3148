/*
 * Checked stores the screen variable's configured value in VariableStore under its key, and
 * unchecked sets that key to null.
 */
package app.screen3

import io.tormera.android.data.models.v1.Screen
import app.state.VariableStore

class BooleanVariableUpdater(private val screen: Screen) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked.not())
            VariableStore.values[screen.variable?.key] = null
        else VariableStore.values[screen.variable?.key] = screen.variable?.value
    }
}
