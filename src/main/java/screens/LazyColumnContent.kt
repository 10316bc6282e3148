/*
 * Adds one LazyListScope item per child of a v2 Screen, taking views, else children, else no
 * items, and renders each item through renderWidget only when the list composes it.
 */
package screens

import alignment.ActionType
import androidx.compose.foundation.lazy.LazyListScope
import io.tormera.android.data.models.v2.Screen

class LazyColumnContent(
    private val screen: Screen,
    private val launchAction: (ActionType, Any?) -> Unit,
    private val cb: (Any?) -> Unit,
    private val cbr: (Any?) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val views = screen.views
            ?: screen.children
            ?: emptyList()

        scope.items(views.size) { index ->
            renderWidget(views[index], launchAction, cb, cbr)
        }
    }
}
