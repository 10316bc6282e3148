package app.screen3

import androidx.compose.runtime.MutableState

/**
 * Dismissal of a dropdown menu (a tap outside it or back): closes the menu and keeps the selection.
 */
class DismissMenuClick(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
