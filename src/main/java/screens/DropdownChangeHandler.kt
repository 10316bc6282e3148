/*
 * Dropdown change callback that stores each selected value in VariableStore under the screen's
 * variable key.
 */
package screens

import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

class DropdownChangeHandler(val screen: Screen) : (String) -> Unit {

    override fun invoke(value: String) {

        VariableStore.values.put(screen.variable?.key, value)
    }
}
