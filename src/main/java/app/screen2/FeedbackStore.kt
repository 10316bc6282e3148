/*
 * Saves an update under the screen's variable key; only a non-null update also replaces the shared
 * feedback entry.
 */
package app.screen2

import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen

class FeedbackStore(
    private val screen: Screen
) : (String?) -> Unit {
    override fun invoke(updated: String?) {
        if (updated != null) {
            VariableStore.values["feedback"] = updated
        }
        VariableStore.values[screen.variable?.key] = updated
    }
}
