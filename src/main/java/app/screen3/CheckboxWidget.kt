/*
 * Draws a checkbox with a text label from a Screen description and keeps its checked state in the
 * shared VariableStore. On each composition, render may first seed VariableStore.values with the
 * screen's variable. It then lays out a margin Box holding a clickable Row, where textPosition
 * decides whether the label or the box comes first. The checkbox reads its state by comparing the
 * value stored under the variable's key with the screen's own value. It writes through
 * BooleanVariableUpdater, while row taps go through VariableToggleAction, so both paths act on the
 * same store entry.
 */
package app.screen3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.horizontalArrangement
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding

/**
 * Holds no state of its own; every value that must survive recomposition lives in VariableStore.
 */
object CheckboxWidget {

    /**
     * Seeding runs before any layout, so the first checked test already sees the stored entry. For
     * example, a screen variable with value "yes" is stored under its key when some variable's
     * default is "yes please". Later renders skip it because the key is then present.
     */
    @Composable
    fun render(viewObject: Screen) {
        // Store the screen's variable value when any string default value contains it
        viewObject.variable?.value?.let { value ->
            VariableStore.variables.forEach { variable ->
                (variable.defaultValue as? String)?.let { stringValue ->
                    if (stringValue.contains(value) && !VariableStore.values.containsKey(viewObject.variable!!.key)) {
                        // Writes the screen's own variable into the store when its value
                        // appears inside any string default, even if the default belongs to
                        // another variable, and only while the key is absent, so a later change
                        // is not overwritten on recomposition.
                        VariableStore.values[viewObject.variable!!.key] = viewObject.variable!!.value
                    }
                }
            }
        }
        // Margin comes from the Android style and is applied outside the Row, so it is not part of
        // the clickable area.
        Box(
            modifier = Modifier.setPadding(
                viewObject.style?.platformStyle?.android?.style?.margin
            )
        ) {
            // Resolved once and shared by both layouts below; with no style value, the result
            // depends on the horizontalArrangement helper.
            val horizontalArrangement = horizontalArrangement(
                viewObject.style?.platformStyle?.android?.style?.horizontalArrangement
            )
            // Vertical centering is fixed and not read from the style, so label and box always
            // line up on their centers.
            val verticalAlignment = Alignment.CenterVertically
            // The whole row is clickable unless disabled, so tapping the label also acts,
            // separately from the checkbox's own change handler.
            Row(
                modifier = Modifier.setModifier(viewObject.style)
                    .clickable(enabled = viewObject.data?.isDisabled != true, onClick = VariableToggleAction(viewObject)),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = verticalAlignment
            ) {
                // Only the exact string "left" puts the label first, with an 8 dp gap on the
                // checkbox's start; null or any other value puts the checkbox first, with the gap
                // on its end.
                if (viewObject.style?.platformStyle?.android?.style?.textPosition == "left") {
                    // A missing or absent color string falls back to black; what a malformed
                    // string gives depends on String.color.
                    val textColor = viewObject.style?.commonStyle?.color?.let { colorString ->
                        colorString.color
                    } ?: Color.Black
                    // Label text falls back from title to value to empty; size defaults to 17 sp,
                    // and the line count is unlimited when maxLines is absent.
                    Text(
                        text = viewObject.data?.title ?: viewObject.data?.value ?: "",
                        color = textColor,
                        fontSize = (
                                viewObject.style?.platformStyle?.android?.style?.textSize ?: 17
                                ).sp,
                        fontWeight = setFontWeight(
                            viewObject.style?.platformStyle?.android?.style?.fontWeight
                        ),
                        fontFamily = setFontFamily(
                            viewObject.style?.platformStyle?.android?.style?.fontFamily
                        ),
                        textAlign = setTextAlign(
                            viewObject.style?.platformStyle?.android?.style?.textAlign
                        ),
                        overflow = setOverflow(
                            viewObject.style?.platformStyle?.android?.style?.overflow
                        ),
                        maxLines = viewObject.style?.platformStyle?.android?.style?.maxLines
                            ?: Int.MAX_VALUE
                    )
                    // Checked means this screen has a value and the stored value equals it.
                    Checkbox(
                        checked = viewObject.variable?.value != null && VariableStore.values[viewObject.variable?.key] == viewObject.variable?.value,
                        onCheckedChange = BooleanVariableUpdater(viewObject),
                        modifier = Modifier.padding(start = 8.dp),
                        enabled = viewObject.data?.isDisabled != true,
                        colors = CheckboxDefaults.colors(
                            checkedColor = viewObject.style?.platformStyle?.android?.style?.tint?.let { it.color }
                                ?: Color.Black,
                            uncheckedColor = viewObject.style?.platformStyle?.android?.style?.tint?.let { it.color }
                                ?: Color.Black
                        )
                    )
                } else {
                    // This branch repeats the checked test, enabled flag and colors of the left
                    // branch, so a change to one must be made in both. The tint sets both the
                    // checked and unchecked colors, and both are black when it is absent.
                    Checkbox(
                        checked = viewObject.variable?.value != null && VariableStore.values[viewObject.variable?.key] == viewObject.variable?.value,
                        onCheckedChange = BooleanVariableUpdater(viewObject),
                        modifier = Modifier.padding(end = 8.dp),
                        enabled = viewObject.data?.isDisabled != true,
                        colors = CheckboxDefaults.colors(
                            checkedColor = viewObject.style?.platformStyle?.android?.style?.tint?.let { it.color }
                                ?: Color.Black,
                            uncheckedColor = viewObject.style?.platformStyle?.android?.style?.tint?.let { it.color }
                                ?: Color.Black
                        )
                    )
                    // Same label settings as the left branch, with the color fallback written
                    // inline instead of through a local.
                    Text(
                        text = viewObject.data?.title ?: viewObject.data?.value ?: "",
                        color = viewObject.style?.commonStyle?.color?.let { colorString ->
                            colorString.color
                        } ?: Color.Black,
                        fontSize = (
                                viewObject.style?.platformStyle?.android?.style?.textSize ?: 17
                                ).sp,
                        fontWeight = setFontWeight(
                            viewObject.style?.platformStyle?.android?.style?.fontWeight
                        ),
                        fontFamily = setFontFamily(
                            viewObject.style?.platformStyle?.android?.style?.fontFamily
                        ),
                        textAlign = setTextAlign(
                            viewObject.style?.platformStyle?.android?.style?.textAlign
                        ),
                        overflow = setOverflow(
                            viewObject.style?.platformStyle?.android?.style?.overflow
                        ),
                        maxLines = viewObject.style?.platformStyle?.android?.style?.maxLines
                            ?: Int.MAX_VALUE
                    )
                }
            }

        }
    }

}
