/*
 * Writes each update both to the shared feedback entry and under the screen's variable key.
 */
package app.screen2

import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen

class NonNullFeedbackStore(
    private val screen: Screen
) : (String) -> Unit {
    override fun invoke(updated: String) {
        VariableStore.values["feedback"] = updated
        VariableStore.values[screen.variable?.key] = updated
    }
}
