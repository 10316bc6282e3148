/*
 * Turns a Screen model into Compose UI by choosing a root container from its style or type and
 * filling it with the screen's child views. Every branch except the fallback wraps its content in
 * an outer Box or Card that holds the margin and the optional click action. The inner layout gets
 * the style modifier and the arrangement. The action launcher and both callbacks go unchanged to
 * every child renderer.
 */
package app.screen2

import alignment.ActionType
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding
import io.tormera.android.utils.horizontalAlignment
import io.tormera.android.utils.horizontalArrangement
import io.tormera.android.utils.setAlignment
import io.tormera.android.utils.verticalAlignment
import io.tormera.android.utils.verticalArrangement

object ScreenRenderer {
    /**
     * Callers must opt in to the experimental Compose UI API. Here launchAction is called directly
     * only by the click handler below; the other paths hand it on to child renderers.
     */
    @ExperimentalComposeUiApi
    @Composable
    fun renderScreen(
        rootView: Screen,
        launchAction: (ActionType, Any?) -> Unit,
        cb: (Any?) -> Unit, cbr: (Any?) -> Unit
    ) {
        // This is read during composition because the clickable lambda runs later, outside
        // composition, where composition locals cannot be read.
        val uriHandler = LocalUriHandler.current
        // This is the margin from the Android-specific style. A null anywhere in the chain gives
        // null, which is passed to setPadding unchanged.
        val rootContainerPadding = rootView.style?.platformStyle

            ?.android
            ?.style
            ?.margin

        // This modifier is built once and used by the wrapper of every branch except the fallback,
        // so the margin and the click target sit outside the inner layout's own style modifier.
        val rootContainerModifier = Modifier.setPadding(
            rootContainerPadding
        ).let { m ->
            val action = rootView.action
            // With no action, no clickable modifier is added, so the container gets no ripple and
            // no click semantics.
            if (action != null)
                m.clickable {
                    // A new invoker is built on each click and called at once with the root
                    // screen, the captured URI handler and the launcher.
                    ScreenActionInvoker(rootView, uriHandler, launchAction)()
                }
            else m
        }

        // Falls back to the screen type, then to a scrolling list
        val containerType =
            rootView.style?.platformStyle
                ?.android
                ?.style
                ?.containerType ?: rootView.type ?: "scroll"
        // For example, a null style containerType with type "row" takes the Row branch, and an
        // unknown value such as "grid" falls to else.
        when (containerType) {
            "scroll" -> Box(
                modifier = rootContainerModifier
            ) {
                // The lazy list composes children as they are needed, while the column branch
                // below composes all of them up front.
                LazyColumn(
                    modifier = Modifier.setModifier(rootView.style),
                    verticalArrangement = verticalArrangement(

                        rootView.style?.platformStyle
                            ?.android
                            ?.style
                            ?.verticalArrangement
                    ),
                    horizontalAlignment = horizontalAlignment(

                        rootView.style?.platformStyle
                            ?.android
                            ?.style
                            ?.horizontalAlignment
                    )
                ) {

                    // The builder is constructed and then invoked with this LazyListScope, so the
                    // builder itself adds the list items.
                    LazyScreenListBuilder(
                        rootView,
                        launchAction,
                        cb,
                        cbr
                    )(this)

                }
            }

            "column", "container" -> Box(
                modifier = rootContainerModifier
            ) {
                Column(
                    modifier = Modifier.setModifier(rootView.style),
                    verticalArrangement = verticalArrangement(

                        rootView.style?.platformStyle
                            ?.android
                            ?.style
                            ?.verticalArrangement
                    ),
                    horizontalAlignment = horizontalAlignment(

                        rootView.style?.platformStyle
                            ?.android
                            ?.style
                            ?.horizontalAlignment
                    )
                ) {
                    // views is used whenever it is non-null, even if it is empty, so an empty
                    // views list hides children. If both are null, nothing is rendered.
                    val rootViews =
                        rootView.views
                            ?: rootView.children
                            ?: emptyList()

                    rootViews.forEach {
                        render(
                            it,
                            launchAction,
                            cb,
                            cbr
                        )
                    }
                }
            }

            "row" -> Box(
                modifier = rootContainerModifier
            ) {
                Row(
                    modifier = Modifier.setModifier(rootView.style),
                    horizontalArrangement = horizontalArrangement(

                        rootView.style?.platformStyle
                            ?.android
                            ?.style
                            ?.horizontalArrangement
                    ),
                    verticalAlignment = verticalAlignment(

                        rootView.style?.platformStyle
                            ?.android
                            ?.style
                            ?.verticalAlignment
                    )
                ) {
                    val rootViews =
                        rootView.views
                            ?: rootView.children
                            ?: emptyList()

                    rootViews.forEach {
                        render(
                            it,
                            launchAction,
                            cb,
                            cbr
                        )
                    }
                }
            }

            "box" -> Box(
                modifier = rootContainerModifier
            ) {
                // Children are drawn in list order, so later views draw over earlier ones.
                // contentAlignment positions each child inside the box.
                Box(
                    modifier = Modifier.setModifier(rootView.style),
                    contentAlignment = setAlignment(

                        rootView.style?.platformStyle
                            ?.android
                            ?.style
                            ?.contentAlignment
                    )
                ) {
                    val rootViews =
                        rootView.views
                            ?: rootView.children
                            ?: emptyList()

                    rootViews.forEach {
                        render(
                            it,
                            launchAction,
                            cb,
                            cbr
                        )
                    }
                }
            }

            "cardColumn" -> Card(
                modifier = rootContainerModifier,
                shape = RoundedCornerShape(

                    rootView.style?.platformStyle
                        ?.android
                        ?.style
                        ?.cornerShape
                        ?.dp
                        ?: 0.dp
                ) ,
                elevation = rootView.style?.platformStyle
                    ?.android
                    ?.style
                    ?.elevation
                    ?.dp
                    ?: 0.dp
            ) {
                // Corner radius and elevation fall back to 0.dp when unset; for example,
                // cornerShape 8 gives a card with 8.dp rounded corners. No inner style modifier is
                // applied here, and ColumnScreen handles the content.
                ColumnScreen(
                    rootView,
                    launchAction,
                    cb,
                    cbr
                )
            }

            "cardRow" -> Card(
                modifier = rootContainerModifier,

                shape = RoundedCornerShape(

                    rootView.style?.platformStyle?.android?.style?.cornerShape?.dp
                        ?: 0.dp
                ),
                elevation = rootView.style?.platformStyle?.android?.style?.elevation?.dp
                    ?: 0.dp
            ) {
                // Uses the same 0.dp defaults as the card column branch, with RowScreen laying out
                // the content.
                RowScreen(
                    rootView,
                    launchAction,
                    cb,
                    cbr
                )
            }

            else -> {
                // This branch builds no wrapper, so the margin and the click modifier computed
                // above are not attached. The whole screen goes to render as a single view.
                render(
                    rootView,
                    launchAction,
                    cb,
                    cbr
                )
            }
        }
    }


}
