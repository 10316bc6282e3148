/*
 * Renders a tappable text that opens a system date dialog. The chosen date is written as
 * month/day/year into VariableStore under the screen's variable key, and it is also shown in place
 * of the placeholder. Remembered state keeps the shown date across recompositions. Margin styling
 * goes on the surrounding box, while the rest of the style and the click handler go on the text.
 */
package app.button

import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import android.app.DatePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen
import java.util.Calendar

object DatePickerScreen
{
    @Composable
    fun RenderDatePicker( viewObject: Screen )
    {
        // Stays null until the dialog reports a pick; setting it recomposes the text with the new
        // date.
        val selectedDate = remember { mutableStateOf<String?>( null ) }

        // The dialog opens on the current day as read at composition time.
        val calendar = Calendar.getInstance()

        val context = LocalContext.current

        // DatePicker months are zero-based
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, month, day ->
                VariableStore.values.put( viewObject.variable?.key, "${month + 1}/${day}/$year" )
                // Same string as the stored one: for example, month index 11 and day 3 give
                // "12/3/" followed by the year.
                selectedDate.value = "${month + 1}/${day}/$year"
            },
            calendar.get( Calendar.YEAR ),
            calendar.get( Calendar.MONTH ),
            calendar.get( Calendar.DAY_OF_MONTH )
        )

        val style = viewObject.platform?.android?.style
        val marginModifier = Modifier.applyMargin( style )
        val updatedStyleModifier = Modifier.applyStyle( style )

        val styleModifier = updatedStyleModifier.clickable( onClick = DialogClickListener( datePickerDialog ) )

        // Unstyled text defaults to black, 17 sp and no line limit.
        val textColor = style?.color?.let { it.color } ?: Color.Black
        val textSize = (style?.textSize ?: 17).sp
        val fontWeight = setFontWeight( style?.fontWeight )
        val fontFamily = setFontFamily( style?.fontFamily )
        val textAlign = setTextAlign( style?.textAlign )
        val overflow = setOverflow( style?.overflow )
        val maxLines = style?.maxLines ?: Int.MAX_VALUE


        // Priority runs from the picked date to the placeholder, then the data value, then an
        // empty string.
        val textToShow =
            selectedDate.value ?: viewObject.data?.placeholder ?: viewObject.data?.value ?: ""

        Box( modifier = marginModifier )
        {
            Text(
                text = textToShow,
                modifier = styleModifier,
                color = textColor,
                fontSize = textSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines
            )
        }
    }
}
