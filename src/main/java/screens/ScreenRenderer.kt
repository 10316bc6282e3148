/*
 * Turns a Screen description into Compose layout. render reads the screen's Android style, picks a
 * container kind, wraps it in an outer modifier for margin and optional clicks, and passes each
 * child to renderWidget with the action launcher and both callbacks. Container kinds it does not
 * recognise fall back to rendering the screen itself as a single widget.
 */
package screens

import io.tormera.android.utils.horizontalAlignment
import io.tormera.android.utils.horizontalArrangement
import io.tormera.android.utils.setAlignment
import io.tormera.android.utils.verticalAlignment
import io.tormera.android.utils.verticalArrangement
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import alignment.ActionType
import app.button.applyMargin
import app.button.applyStyle
import io.tormera.android.data.models.v2.Screen

object ScreenRenderer {

    /**
     * Entry point for rendering a complete screen.
     * This method handles all container types (defaulting to "scroll")
     * and orchestrates the rendering of child views.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun render(
        rootView: Screen,
        launchAction: (ActionType, Any?) -> Unit,
        cb: (Any?) -> Unit,
        cbr: (Any?) -> Unit
    ) {
        // The URI handler is read from the composition here and given to the click action.
        val uriHandler = LocalUriHandler.current
        // This outer modifier carries margin and click handling. Each branch builds a separate
        // inner modifier with applyStyle, so margin stays outside the styled layout.
        var modifier = Modifier.applyMargin(rootView.platform?.android?.style)

        if (rootView.action != null) {
            // Only screens that have an action become clickable. The click covers the whole outer
            // container, card branches included.
            modifier = modifier.clickable(onClick = ButtonClickAction(rootView, uriHandler, launchAction))
        }

        val platformAndroid = rootView.platform?.android
        val style = platformAndroid?.style
        // The style's containerType takes precedence over the screen type. For example,
        // containerType "row" with type "column" gives a Row. When both are null, the screen
        // scrolls.
        val container = style?.containerType ?: rootView.type ?: "scroll"

        when (container) {
            "scroll" -> Box(modifier) {
                val m = Modifier.applyStyle(rootView.platform?.android?.style)

                val vertical = verticalArrangement(
                    platformAndroid?.style?.verticalArrangement
                )
                val horizontal = horizontalAlignment(
                    platformAndroid?.style?.horizontalAlignment
                )

                // LazyColumn composes items as they come into view, so this is the only branch
                // suited to long child lists.
                LazyColumn(
                    modifier = m,
                    verticalArrangement = vertical,
                    horizontalAlignment = horizontal
                ) {
                    // views is preferred over children. When both are null, the list is empty and
                    // nothing is drawn inside the box.
                    items(rootView.views ?: rootView.children ?: emptyList()) { w ->
                        renderWidget(w, launchAction, cb, cbr)
                    }

                }
            }

            "column", "container" -> Box(modifier) {
                val m = Modifier.applyStyle(rootView.platform?.android?.style)
                val horizontal = horizontalAlignment(
                    platformAndroid?.style?.horizontalAlignment
                )
                val vertical = verticalArrangement(
                    platformAndroid?.style?.verticalArrangement
                )

                // Column composes every child up front and does not scroll, so children beyond the
                // available height are not reachable.
                Column(
                    m,
                    verticalArrangement = vertical,
                    horizontalAlignment = horizontal
                ) {
                    (rootView.views ?: rootView.children ?: emptyList()).forEach { w ->
                        renderWidget(w, launchAction, cb, cbr)
                    }
                }
            }

            "row" -> Box(modifier) {
                val m = Modifier.applyStyle(rootView.platform?.android?.style)
                // In a Row the main axis is horizontal. Arrangement is therefore read from
                // horizontalArrangement, and cross-axis alignment from verticalAlignment, the
                // reverse of the column branches.
                val horizontal = horizontalArrangement(
                    platformAndroid?.style?.horizontalArrangement
                )
                val vertical = verticalAlignment(
                    platformAndroid?.style?.verticalAlignment
                )

                Row(
                    m,
                    horizontalArrangement = horizontal,
                    verticalAlignment = vertical
                ) {
                    (rootView.views ?: rootView.children ?: emptyList()).forEach { w ->
                        renderWidget(w, launchAction, cb, cbr)
                    }
                }
            }

            "box" -> Box(modifier) {
                val m = Modifier.applyStyle(rootView.platform?.android?.style)
                // contentAlignment sets where children sit inside the inner Box. Children are
                // stacked on top of one another.
                val alignment = setAlignment(
                    platformAndroid?.style?.contentAlignment
                )

                Box(m, contentAlignment = alignment) {
                    (rootView.views ?: rootView.children ?: emptyList()).forEach { w ->
                        renderWidget(w, launchAction, cb, cbr)
                    }
                }
            }

            "cardColumn" -> Card(
                modifier = modifier,
                shape = RoundedCornerShape(platformAndroid?.style?.cornerShape?.dp ?: 0.dp),
                elevation = platformAndroid?.style?.elevation?.dp ?: 0.dp
            ) {
                // The card branches read only children, ignoring views. They also apply no inner
                // style or arrangement. Corner radius and elevation default to 0.dp when unset.
                Column {
                    rootView.children?.forEach { child ->
                        renderWidget(child, launchAction, cb, cbr)
                    }

                }
            }

            "cardRow" -> Card(
                modifier = modifier,
                shape = RoundedCornerShape(platformAndroid?.style?.cornerShape?.dp ?: 0.dp),
                elevation = platformAndroid?.style?.elevation?.dp ?: 0.dp
            ) {
                // This works like cardColumn but lays the children out side by side. A null
                // children list leaves the card empty.
                Row {
                    rootView.children?.forEach {

                        renderWidget(it, launchAction, cb, cbr)

                    }

                }
            }

            else -> renderWidget(rootView, launchAction, cb, cbr)
        }

    }

}
