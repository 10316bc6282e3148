package screens

import app.state.DownloadStateHolder
import io.tormera.android.data.models.v2.Screen

/**
 * A null value still reaches the values map under the screen's key, while feedbackValues keeps its
 * last non-null text.
 */
class TextAreaChangeHandler(val screen: Screen) : (String?) -> Unit {

    override fun invoke(value: String?) {
        value?.let {
            DownloadStateHolder.VariableStore.feedbackValues().put("feedback", it)
        }
        DownloadStateHolder.VariableStore.values().put(screen.variable?.key, value)

    }
}
