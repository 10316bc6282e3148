/*
 * Renders a five-star rating input whose highlighted stars follow a remembered rating state. The
 * starting rating comes from the screen's data value, then from an Int default of the variable
 * registered under the screen's variable key, then 0. Each star gets its own remembered touch
 * handler that shares the rating and dragging states.
 */
package app.screen3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.dp
import app.button.RatingStarTouchHandler
import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding

/**
 * Draws five stars sized and tinted from the screen style; touches on them go through
 * RatingStarTouchHandler, which gets cb and the shared rating and dragging state.
 */
@ExperimentalComposeUiApi
@Composable
fun RatingBar(
    viewObject: Screen,
    cb: (value: Int) -> Unit
) {

    val key = viewObject.variable?.key
    val variable =
        VariableStore.variables.find { it.name == key }
    // The safe cast drops a default stored as a non-Int type, so the rating then falls back to 0.
    val variableDefault = variable?.defaultValue as? Int

    // remember has no keys here, so a later change to the screen's data or the variable default
    // does not reset a rating that is already shown.
    val rating = remember {
        // the screen's own value wins over the variable's default
        mutableStateOf(viewObject.data?.value?.toIntOrNull() ?: variableDefault ?: 0)
    }
    // One dragging flag is handed to all five star handlers.
    val dragging = remember {
        mutableStateOf(false)
    };
    val margin = viewObject.style?.platformStyle?.android?.style?.margin;
    Box(
        modifier = Modifier.setPadding(margin),
        contentAlignment = Alignment.TopStart
    ) {


        Row(
            Modifier.setModifier(
                style = viewObject.style
            ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            // Each star is a square of this size, 34 dp when the style gives none.
            val size =
                (viewObject.style?.platformStyle?.android?.style?.ratingStarSize ?: 34).dp;
            (1..5).forEach { i: Int ->

                Icon(
                    imageVector = Icons.Default.Star,
                    contentDescription = "star",
                    modifier = Modifier.width(size).height(size).pointerInteropFilter(
                        onTouchEvent = remember(
                            dragging, rating, i, cb
                        ) {
                            // A new handler is built only when one of the remember keys changes,
                            // so passing a different cb lambda on recomposition replaces every
                            // star's handler.
                            RatingStarTouchHandler(
                                i,
                                cb,
                                dragging,
                                rating
                            )
                        }),
                    // stars up to the current rating are highlighted
                    tint = (if (i <= rating.value) {
                        // With rating 3, stars 1 to 3 get this gold tint and stars 4 and 5 get the
                        // grey one.
                        Color(0xFFFFD700)
                    } else {
                        Color(0xFFA2ADB1)
                    })
                );


            }
        }
    }
}
