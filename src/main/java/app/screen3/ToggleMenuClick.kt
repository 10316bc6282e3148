package app.screen3

import androidx.compose.runtime.MutableState

/**
 * Tap on a dropdown field: opens the menu when it is closed and closes it when it is open.
 */
class ToggleMenuClick(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
