/*
 * Stores each outlined-field edit twice in VariableStore: under the fixed "feedback" key and under
 * the screen's variable key.
 */
package screens

import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

class OutlinedTextFieldChangeHandler(val screen: Screen) : (String) -> Unit {

    override fun invoke(value: String) {

        VariableStore.values.put("feedback", value)

        VariableStore.values.put(screen.variable?.key, value)
    }
}
