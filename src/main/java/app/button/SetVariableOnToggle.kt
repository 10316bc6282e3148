/*
 * Maps a boolean toggle state onto the VariableStore entry named by the screen variable's key.
 */
package app.button

import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

class SetVariableOnToggle(private val screen: Screen) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Off sets the entry to null, and on restores the configured value.
        if (!value) {
            VariableStore.values[screen.variable?.key] = null
        } else {
            VariableStore.values[screen.variable?.key] = screen.variable?.value
        }
    }
}
