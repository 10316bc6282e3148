/*
 * Draws a row of five tappable stars for a server-described Screen element, starting from the
 * number parsed from its data value. A tap updates local Compose state, which recolours the stars,
 * and writes the chosen count as text into the shared map under the element's variable key. Star
 * size and margin come from the Android platform style, and the size falls back to 34 dp.
 */
package io.tormera.android.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.viewModel.map

@Composable
fun RatingBar(viewObject: Screen) {
    var rating by remember {
        // A missing or non-numeric value starts at zero, so no star is lit. Because remember has
        // no key, a later change to the data value does not reset the rating.
        mutableStateOf(viewObject.data?.value?.toIntOrNull() ?: 0)
    }
    var selected by remember { mutableStateOf(false) }

    val padding = viewObject.style?.platformStyle?.android?.style?.margin

    Box(modifier = Modifier.setPadding(padding), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.setModifier(viewObject.style),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Star i is gold when i is at most the rating, otherwise grey; with a rating of 3,
            // stars 1 to 3 are gold and 4 and 5 grey.
            for (i in 1..5) {
                Icon(
                    imageVector = Icons.Default.Star,
                    contentDescription = "star",
                    modifier = Modifier
                        .width(viewObject.style?.platformStyle?.android?.style?.ratingStarSize?.dp ?: 34.dp)
                        .height(viewObject.style?.platformStyle?.android?.style?.ratingStarSize?.dp ?: 34.dp)
                        .clickable {
                            // A tap on star i sets the rating to i and stores it under the
                            // variable key, as the other input widgets do.
                            rating = i
                            map[viewObject.variable?.key] = i.toString()
                        },
                    tint = if (i <= rating) Color(0xFFFFD700) else Color(0xFFA2ADB1)
                )
            }
        }
    }
}
