/*
 * Stores an input value in VariableStore under the screen variable's key, and also under
 * "feedback" when it is non-null.
 */
package screens

import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

class FeedbackStateUpdater(
    private val screen: Screen
) : Function1<String?, Unit> {
    override fun invoke(s: String?) {
        if (s != null) {
            VariableStore.values.put("feedback", s)
        }
        VariableStore.values.put(screen.variable?.key, s)
    }
}
