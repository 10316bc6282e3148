/*
 * When invoked, stores the screen variable's own value in VariableStore.values under its key,
 * passing null for both if the variable is missing.
 */
package app.screen3

import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen

class VariableWriteAltLambda(
    private val screen: Screen
) : () -> Unit {
    override fun invoke() {
        VariableStore.values.put(
            screen.variable?.key,
            screen.variable?.value
        )
    }
}
