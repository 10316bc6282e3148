/*
 * Adapts MainContent into a composable lambda object, binding the FlowViewModel and action
 * callback so callers can invoke it without arguments.
 */
package app.screen

import androidx.compose.runtime.Composable
import app.state.FlowViewModel
import io.tormera.android.data.models.ActionData

class ScreenHostLambda(
    private val state: FlowViewModel,
    private val onAction: (ActionData) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        MainContent(state = state, onAction = onAction)
    }
}
