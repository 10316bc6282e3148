package app.button

import androidx.compose.runtime.MutableState

/**
 * Shows each edit in the outlined field's state, then hands the text to the caller.
 */
class TextChangeHandler(
    private val onTextChange: (String) -> Unit,
    private val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
        onTextChange(text)
    }
}
