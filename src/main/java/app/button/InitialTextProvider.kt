package app.button

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

/**
 * The first text of an outlined field, text field or text area: the value already stored under the screen's variable key,
 * then the screen's own value, then an empty string.
 */
class InitialTextProvider(private val screen: Screen) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> =
        mutableStateOf(VariableStore.values[screen.variable?.key] ?: screen.data?.value ?: "")
}
