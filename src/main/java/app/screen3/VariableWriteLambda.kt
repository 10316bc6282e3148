/*
 * When invoked, puts the screen variable's value into VariableStore.values under its key, using
 * null for both when the variable is absent.
 */
package app.screen3

import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen

class VariableWriteLambda(
    private val screen: Screen
) : () -> Unit {
    override fun invoke() {
        VariableStore.values.put(
            screen.variable?.key,
            screen.variable?.value
        )
    }
}
