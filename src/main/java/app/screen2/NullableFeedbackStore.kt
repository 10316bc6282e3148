/*
 * Stores an update under the screen's variable key; a null update leaves the shared feedback entry
 * unchanged but still is written there.
 */
package app.screen2

import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen

class NullableFeedbackStore(
    private val screen: Screen
) : (String?) -> Unit {
    override fun invoke(updated: String?) {

        if (updated != null) {
            VariableStore.values["feedback"] = updated
        }
        VariableStore.values[screen.variable?.key] = updated
    }
}
