/*
 * When invoked, writes the screen variable's value into VariableStore.values under its key; with
 * no variable, both key and value are null.
 */
package app.screen3

import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen

class VariableWriteCopyLambda(
    private val screen: Screen
) : () -> Unit {
    override fun invoke() {
        VariableStore.values.put(
            screen.variable?.key,
            screen.variable?.value
        )
    }
}
