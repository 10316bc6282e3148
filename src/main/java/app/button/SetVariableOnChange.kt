/*
 * Turns a boolean change into a VariableStore write under the screen variable's key.
 */
package app.button

import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

class SetVariableOnChange(private val screen: Screen): (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // False stores null, and true stores the variable's own value.
        if (!checked) {
            VariableStore.values[screen.variable?.key] = null
        } else {
            VariableStore.values[screen.variable?.key] = screen.variable?.value
        }
    }
}
