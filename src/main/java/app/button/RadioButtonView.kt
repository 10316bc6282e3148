/*
 * Draws a labelled radio button for a Screen, styled from platform.android.style. An outer Box
 * applies the margin, and a clickable Row applies the style and puts the label and button in an
 * order set by textPosition. Whether the button is selected is read from VariableStore.values: it
 * is selected when the entry under variable.key equals variable.value. Clicks go through
 * VariableSetter, VariableSetterAlt or a direct store write, depending on where the user taps and
 * which branch is drawn. data.isDisabled turns off both the row click and the button, and a null
 * isDisabled counts as enabled.
 */
package app.button

import io.tormera.android.utils.horizontalArrangement
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

@Composable
fun renderRadioButton(viewObject: Screen) {
    // styleData may be null, so each style value below has a default, such as 17 sp text, black
    // colour and no line limit.
    val styleData = viewObject.platform?.android?.style

    // The margin goes on this outer Box and applyStyle goes on the inner Row, so the margin lies
    // outside the styled and clickable area.
    Box(
        modifier = Modifier.applyMargin(styleData),
        contentAlignment = Alignment.TopStart
    ) {
        // Clicking anywhere on an enabled row calls VariableSetter; the radio button has its own
        // onClick, which differs between the two branches.
        val base = Modifier
            .applyStyle(styleData)
            .clickable(enabled = viewObject.data?.isDisabled != true) { VariableSetter(viewObject)() }

        // Label and button are centred vertically, and horizontal spacing comes from the style's
        // horizontalArrangement string.
        Row(
            modifier = base,
            horizontalArrangement = horizontalArrangement(styleData?.horizontalArrangement),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                // With textPosition "left" the label comes before the radio button
                if (styleData?.textPosition == "left") {
                    // styleData is smart-cast to non-null here, because textPosition can only
                    // equal "left" when styleData exists. The same colour also tints the selected
                    // button.
                    val textColor = styleData.color?.let { it.color } ?: Color.Black
                    // The label uses title, then value, then empty text if both are null.
                    Text(
                        text = viewObject.data?.title ?: viewObject.data?.value ?: "",
                        color = textColor,
                        fontSize = (styleData.textSize ?: 17).sp,
                        fontWeight = setFontWeight(styleData.fontWeight),
                        fontFamily = setFontFamily(styleData.fontFamily),
                        textAlign = setTextAlign(styleData.textAlign),
                        overflow = setOverflow(styleData.overflow),
                        maxLines = styleData.maxLines ?: Int.MAX_VALUE
                    )
                    // Start padding keeps the button 8 dp away from the label drawn before it.
                    RadioButton(
                        selected = VariableStore.values[viewObject.variable?.key] == viewObject.variable?.value,
                        onClick = { VariableSetterAlt(viewObject)() },
                        modifier = Modifier.padding(start = 8.dp),
                        enabled = viewObject.data?.isDisabled != true,
                        colors = RadioButtonDefaults.colors(selectedColor = textColor)
                    )
                } else {
                    // This click writes the value straight into the variable store instead of
                    // calling VariableSetterAlt as the "left" branch does.
                    RadioButton(
                        selected = VariableStore.values[viewObject.variable?.key] == viewObject.variable?.value,
                        onClick = {
                            VariableStore
                                .values[viewObject.variable?.key] = viewObject.variable?.value
                        },
                        modifier = Modifier.padding(end = 8.dp),
                        enabled = viewObject.data?.isDisabled != true,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = styleData?.color?.let { it.color }
                                ?: Color.Black
                        )
                    )
                    // This branch works the colour out again after the button, which has already
                    // computed its own copy inline.
                    val textColor = styleData?.color?.let { it.color } ?: Color.Black
                    // This is the same label as in the "left" branch, but with safe calls, since
                    // styleData can be null here. maxLines falls back to Int.MAX_VALUE, so long
                    // titles are not cut off unless the style sets a limit.
                    Text(
                        text = viewObject.data?.title ?: viewObject.data?.value ?: "",
                        color = textColor,
                        fontSize = (styleData?.textSize ?: 17).sp,
                        fontWeight = setFontWeight(styleData?.fontWeight),
                        fontFamily = setFontFamily(styleData?.fontFamily),
                        textAlign = setTextAlign(styleData?.textAlign),
                        overflow = setOverflow(styleData?.overflow),
                        maxLines = styleData?.maxLines ?: Int.MAX_VALUE
                    )
                }
            }
        )
    }
}
