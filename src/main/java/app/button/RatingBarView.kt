/*
 * Draws five star icons in a row inside a margin box. The highlighted count starts from the
 * screen's data value read as an integer. Each star passes its own index, cb, and the shared
 * rating and touch states to RatingStarTouchHandler as its touch handler. Because the stars read
 * rating.value when choosing their tint, any change to that state recolors them on recomposition.
 */
package app.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.dp

import io.tormera.android.data.models.v2.Screen

@ExperimentalComposeUiApi
@Composable
fun RatingBar(viewObject: Screen, cb: (Int) -> Unit) {
    // A missing or non-numeric value gives 0, so no star is lit; a value of "3" lights stars 1 to
    // 3.
    var rating = remember { mutableStateOf(viewObject.data?.value?.toIntOrNull() ?: 0) }
    // One holder is shared by all five star handlers rather than one per star.
    var isTouched = remember { mutableStateOf(false)}
    Box(
        modifier = Modifier.applyMargin(
            style = viewObject.platform?.android?.style
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The margin is applied on the outer Box and the remaining style on this Row.
        Row(
            modifier = Modifier.applyStyle(
                style = viewObject.platform?.android?.style,
            ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (i in 1..5) {
                // Width and height come from the same setting, so stars are square, 34 dp when
                // ratingStarSize is unset.
                val mod = Modifier
                    .width((viewObject.platform?.android?.style?.ratingStarSize ?: 34).dp)
                    .height((viewObject.platform?.android?.style?.ratingStarSize ?: 34).dp)
                    .pointerInteropFilter(
                        onTouchEvent = RatingStarTouchHandler(i, cb, isTouched, rating)
                    )
                // Stars up to the current rating are highlighted
                val tint = if (i <= rating.value) Color(0xFFFFD700) else Color(0xFFA2ADB1)
                Icon(
                    imageVector = Icons.Default.Star,
                    contentDescription = "star",
                    modifier = mod,
                    tint = tint
                )
            }
        }
    }
}
