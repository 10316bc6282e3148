/*
 * Draws one labeled radio option from a Screen and binds it to the shared map under the item's
 * variable key. The option shows as selected when the map entry for that key equals the item's own
 * value. Both the row and the radio write that value, so options sharing a key act as one group.
 * Styling comes from the Android platform style, with fixed fallbacks.
 */
package io.tormera.android.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import io.tormera.android.viewModel.map

@Composable
fun RadioButton(viewObject: Screen) {
    val androidStyle = viewObject.style?.platformStyle?.android?.style
    // The margin becomes padding on the outer Box, so it lies outside the row's clickable area.
    val padding = androidStyle?.margin
    Box(
        modifier = Modifier.setPadding(padding),
    ){
        Row(
            modifier = Modifier.setModifier(viewObject.style).clickable(enabled = viewObject.data?.isDisabled != true) {
                // Tapping anywhere on the row makes the same write as the radio's own onClick, and
                // like it does nothing while the item is disabled.
                map[viewObject.variable?.key] = viewObject.variable?.value
            },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One color drives both the label and the selected radio, and defaults to black for
            // each.
            val color = viewObject.style?.commonStyle?.color?.color
            // The label uses the title first, then the value, then an empty string; a null title
            // with value "Card" shows "Card".
            val text = viewObject.data?.title ?: (viewObject.data?.value ?: "")
            // With no size set the label is 17 sp, and with no max lines set it has no line limit.
            Text(
                text = text,
                color = color ?: Color.Black,
                fontSize =  (androidStyle?.textSize ?: 17).sp,
                fontWeight = setFontWeight(androidStyle?.fontWeight),
                fontFamily =  setFontFamily(androidStyle?.fontFamily),
                textAlign =  setTextAlign(androidStyle?.textAlign),
                overflow =  setOverflow(androidStyle?.overflow),
                maxLines = (androidStyle?.maxLines ?: Int.MAX_VALUE),
            )
            // If the stored value is "card" and this item's value is "cash", this is false;
            // tapping this item writes "cash" and makes it true.
            val isSelected = map.get(viewObject.variable?.key) == viewObject.variable?.value
            // A null isDisabled counts as enabled, the same as the row's clickable check.
            RadioButton(
                selected = isSelected,
                onClick = {
                    map[viewObject.variable?.key] = viewObject.variable?.value
                },
                enabled = !(viewObject.data?.isDisabled ?: false),
                colors = RadioButtonDefaults.colors(selectedColor = color ?: Color.Black)
            )
        }
    }

}
