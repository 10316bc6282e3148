/*
 * Stores each update under the screen's variable key only, without touching the feedback entry.
 */
package app.screen2

import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen

class VariableValueStore(
    private val screen: Screen
) : (String) -> Unit {
    override fun invoke(updated: String) {
        VariableStore.values[screen.variable?.key] = updated
    }
}
