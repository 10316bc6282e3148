/*
 * Renders a labelled checkbox from a Screen model, styled by its Android platform style. Whether
 * it shows as checked comes from comparing the VariableStore entry under the screen's variable key
 * with the variable's expected value. The label goes before or after the box depending on the
 * style's textPosition. A tap on the row runs VariableToggle, while the box itself uses
 * SetVariableOnChange or SetVariableOnToggle depending on that placement.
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
import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

@Composable
fun renderCheckbox(viewObject: Screen) {
    // The style may be null, so every lookup below is null-safe and falls back to a default.
    val style = viewObject.platform?.android?.style

    // Margin sits on the outer Box and the clickable sits on the inner Row, so taps in the margin
    // area do nothing.
    Box(
        modifier = Modifier.applyMargin(style),
        contentAlignment = Alignment.TopStart
    ) {
        // The whole row is clickable unless disabled, so a tap on the text also reaches
        // VariableToggle; the checkbox runs its own handler instead.
        Row(
            modifier = Modifier
                .applyStyle(style)
                .clickable(enabled = viewObject.data?.isDisabled != true) { VariableToggle(viewObject)() },
            horizontalArrangement = horizontalArrangement(style?.horizontalArrangement),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One colour serves both the label and the checked box, defaulting to black when the
            // style gives none.
            val color = style?.color?.let { it.color } ?: Color.Black
            // The label prefers the title, then the data value, and ends up empty when both are
            // missing.
            val text = viewObject.data?.title ?: viewObject.data?.value ?: ""
            val textSize = style?.textSize
            // A missing maxLines becomes Int.MAX_VALUE below, meaning no line limit.
            val maxLines = style?.maxLines

            val variables = VariableStore.values
            val key = viewObject.variable?.key
            val expected = viewObject.variable?.value
            // A screen with no expected value never shows as checked.
            val isChecked = expected != null && variables[key] == expected
            // A missing flag counts as enabled, matching the row's clickable test of isDisabled !=
            // true.
            val isDisabled = viewObject.data?.isDisabled ?: false

            // Only the exact string "left" puts the label first; null or any other value takes the
            // else branch.
            if (style?.textPosition == "left") {
                // With softWrap false, long labels run on one line and the style's overflow
                // decides how they are cut.
                Text(
                    text = text,
                    color = color,
                    fontSize = (textSize ?: 17).sp,
                    fontWeight = setFontWeight(style?.fontWeight),
                    fontFamily = setFontFamily(style?.fontFamily),
                    textAlign = setTextAlign(style?.textAlign),
                    softWrap = false,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    overflow = setOverflow(style?.overflow)
                )

                // Here the box follows the label, so its 8 dp gap is on the start side.
                Checkbox(
                    checked = isChecked,
                    onCheckedChange = SetVariableOnChange(viewObject),
                    modifier = Modifier.padding(start = 8.dp),
                    enabled = !isDisabled,
                    colors = CheckboxDefaults.colors(
                        checkedColor = color
                    )
                )
            } else {
                // Here the box leads, so its 8 dp gap is on the end side.
                Checkbox(
                    checked = isChecked,
                    onCheckedChange = SetVariableOnToggle(viewObject),
                    modifier = Modifier.padding(end = 8.dp),
                    enabled = !isDisabled,
                    colors = CheckboxDefaults.colors(
                        checkedColor = color
                    )
                )

                // Keep this Text in step with the left-hand branch, since both use identical
                // settings.
                Text(
                    text = text,
                    color = color,
                    fontSize = (textSize ?: 17).sp,
                    fontWeight = setFontWeight(style?.fontWeight),
                    fontFamily = setFontFamily(style?.fontFamily),
                    textAlign = setTextAlign(style?.textAlign),
                    softWrap = false,
                    maxLines = maxLines ?: Int.MAX_VALUE,
                    overflow = setOverflow(style?.overflow)
                )
            }
        }
    }
}
