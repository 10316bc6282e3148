package screens

import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

/**
 * A null value still reaches the values map under the screen's key, while its "feedback" entry keeps
 * the last non-null text.
 */
class TextAreaChangeHandler(val screen: Screen) : (String?) -> Unit {

    override fun invoke(value: String?) {
        value?.let {
            VariableStore.values.put("feedback", it)
        }
        VariableStore.values.put(screen.variable?.key, value)

    }
}
