package app.screen3

import androidx.compose.runtime.MutableState

/**
 * Tap on a dropdown's arrow icon: flips the menu the same way as a tap on the field.
 */
class ToggleMenuIconClick(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
