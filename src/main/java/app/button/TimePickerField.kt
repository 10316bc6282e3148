/*
 * Shows a tappable text field that opens the platform time picker. Once a time is chosen, it is
 * written both to the shared VariableStore under the element's variable key and to local Compose
 * state, so the label updates. The label prefers the picked time, then the placeholder, then the
 * data value, then an empty string. Text styling uses the same style lookups and defaults as the
 * button label.
 */
package app.button

import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

@Composable
fun renderTimePickerField(
    viewObject: Screen
) {
    // Kept with remember so a picked time survives recomposition. It starts as null, which lets
    // the placeholder show until a time is picked.
    val selectedValue = remember { mutableStateOf<String?>(null) }

    // The dialog is built again on each recomposition and opens at 10:10 in 12-hour mode. Its
    // listener passes the chosen time on to onTimeSet.
    val timePickerDialog = TimePickerDialog(
        LocalContext.current,
        { timePicker, hour, minute -> onTimeSet(viewObject, selectedValue, timePicker, hour, minute) },
        10, 10,
        false
    )

    val style = viewObject.platform?.android?.style
    Box(modifier = Modifier.applyMargin(style)) {
        val color = style?.color?.let { it.color } ?: Color.Black
        val size = style?.textSize ?: 17
        val placeholder = viewObject.data?.placeholder
        val defaultValue = viewObject.data?.value
        val title = selectedValue.value?: placeholder ?: defaultValue ?: ""
        val maxLines = style?.maxLines ?: Int.MAX_VALUE

        Text(
            modifier = Modifier.applyStyle(style)
                .clickable(
                    onClick = DialogClickListener(timePickerDialog)
                ),
            text = title,
            color = color,
            fontSize = size.sp,
            fontWeight = setFontWeight(style?.fontWeight),
            fontFamily = setFontFamily(style?.fontFamily),
            textAlign = setTextAlign(style?.textAlign),
            overflow = setOverflow(style?.overflow),
            maxLines = maxLines
        )
    }
}

/**
 * Runs when the user confirms a time in the dialog. The hour arrives in 0–23 form even though the
 * dialog shows a 12-hour clock, so 2:30 PM is stored as "14:30".
 */
fun onTimeSet(
    viewObject: Screen,
    selectedValue: MutableState<String?>,
    timePicker: TimePicker?,
    hourOfDay: Int,
    minute: Int
) {

    // The minute is zero-padded and the hour is not, so 9:05 is stored as "9:05" and 14:30 as
    // "14:30"; the same string goes to the store and the label.
    val text = "$hourOfDay:${minute.toString().padStart(2, '0')}"
    VariableStore.values[viewObject.variable?.key] = text
    selectedValue.value = text
}
