/*
 * Fills a lazy list for a screen. When it is invoked with a LazyListScope, it registers one item
 * per child widget, and each item renders its child only when Compose composes it.
 */
package app.screen2

import alignment.ActionType
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.ExperimentalComposeUiApi
import io.tormera.android.data.models.v1.Screen

@ExperimentalComposeUiApi
class LazyScreenListBuilder(
    private val screen: Screen,
    private val onAction: (ActionType, Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val onValueChange: (Any?) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Children come from "views", falling back to "children".
        val views = screen.views ?: screen.children ?: emptyList()
        // Items index into the list captured above. For example, three views register count 3 with
        // indices 0 to 2.
        scope.items(
            count = views.size,
        ) { index ->
            render(
                widget = views[index],
                launchAction = onAction,
                cb = onSelect,
                cbr = onValueChange
            )
        }
    }
}
