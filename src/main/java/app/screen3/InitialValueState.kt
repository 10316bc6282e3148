/*
 * Builds the starting text state for an input. An explicit initial value is used as given;
 * otherwise it falls back to the stored variable value, then the screen's data value, then an
 * empty string.
 */
package app.screen3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen

class InitialValueState(val initialValue: String?, val screen: Screen) :
    Function0<MutableState<String>> {

    override fun invoke(): MutableState<String> {
        var initial = initialValue;
        if (initialValue == null) {
            val store = VariableStore.values;
            var key = screen.variable?.key;
            // A stored value of any type becomes text through toString.
            initial = store[key]?.toString();
            if (initial == null) {

                initial = screen.data?.value ?: "";
            }
        }
        return mutableStateOf(initial ?: "");
    }

}
