package app.screen3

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
import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.theme.color
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding
import io.tormera.android.utils.horizontalArrangement
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign

/**
 * Draws one labelled v1 radio button. It is selected while the store holds this screen's value
 * under its variable key, so radios sharing a key act as one group; choosing it (the button or the
 * whole row) stores that value. textPosition "left" puts the label before the button.
 */
object RadioWidget {
    @Composable
    fun render(viewObject: Screen) {
        val androidStyle = viewObject.style?.platformStyle?.android?.style
        // The margin sits outside the clickable row.
        Box(
            modifier = Modifier.setPadding(androidStyle?.margin),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.setModifier(viewObject.style)
                    .clickable(enabled = viewObject.data?.isDisabled != true, onClick = VariableWriteLambda(viewObject)),
                horizontalArrangement = horizontalArrangement(androidStyle?.horizontalArrangement),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One colour serves the label and the selected button, black when none is styled.
                val color = viewObject.style?.commonStyle?.color?.let { it.color } ?: Color.Black
                val selected = VariableStore.values[viewObject.variable?.key] == viewObject.variable?.value
                if (androidStyle?.textPosition == "left") {
                    label(viewObject, color)
                    RadioButton(
                        selected = selected,
                        onClick = VariableWriteAltLambda(viewObject),
                        modifier = Modifier.padding(start = 8.dp),
                        enabled = viewObject.data?.isDisabled != true,
                        colors = RadioButtonDefaults.colors(selectedColor = color)
                    )
                } else {
                    RadioButton(
                        selected = selected,
                        onClick = VariableWriteCopyLambda(viewObject),
                        modifier = Modifier.padding(end = 8.dp),
                        enabled = viewObject.data?.isDisabled != true,
                        colors = RadioButtonDefaults.colors(selectedColor = color)
                    )
                    label(viewObject, color)
                }
            }
        }
    }

    /**
     * The title, else the value, else empty text, in the screen's text style (17 sp and no line
     * limit when unset).
     */
    @Composable
    private fun label(viewObject: Screen, color: Color) {
        val androidStyle = viewObject.style?.platformStyle?.android?.style
        Text(
            text = viewObject.data?.title ?: viewObject.data?.value ?: "",
            color = color,
            fontSize = (androidStyle?.textSize ?: 17).sp,
            fontWeight = setFontWeight(androidStyle?.fontWeight),
            fontFamily = setFontFamily(androidStyle?.fontFamily),
            textAlign = setTextAlign(androidStyle?.textAlign),
            overflow = setOverflow(androidStyle?.overflow),
            maxLines = androidStyle?.maxLines ?: Int.MAX_VALUE
        )
    }
}
