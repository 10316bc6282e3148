/*
 * Shows a tappable time text that opens a platform time picker dialog. The picked time is written
 * both to VariableStore under the screen variable's key and to local Compose state that drives the
 * text. The starting text comes from the variable's default or its stored value, and the styling
 * comes from the screen's Android platform style.
 */
package app.screen3

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import app.button.DialogClickListener
import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding

@Composable
fun TimePickerField(viewObject: Screen) {
    // A String default on the matching variable definition wins. Otherwise the currently stored
    // value is shown as text, or null if neither exists.
    val defaultTime = VariableStore.variables
        .find { it.name == viewObject.variable?.key }
        ?.defaultValue as? String
        ?: VariableStore.values[viewObject.variable?.key]?.toString()
    // remember keeps the first computed value across recompositions, so later changes to the store
    // don't reset the shown text.
    val time = remember { mutableStateOf(defaultTime) }
    val context = LocalContext.current

    // The dialog opens at 10:10 in 12-hour mode whatever the current text is, and a new dialog
    // object is built on every recomposition.
    val timePickerDialog = TimePickerDialog(
        context,
        { picker, hour, minute ->
            onTimePicked(viewObject, time, picker, hour, minute)
        },
        10,
        10,
        false
    )

    // The text falls back from the picked time to the placeholder, then the data value, then an
    // empty string. Text size defaults to 17 sp, and the number of lines is unlimited.
    Box(
        modifier = Modifier.setPadding(
            viewObject.style?.platformStyle?.android?.style?.margin
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // Belirlenen style modifier'ları burada uygulanıyor
        Text(
            text = time.value ?: viewObject.data?.placeholder ?: viewObject.data?.value ?: "",
            modifier = Modifier.setModifier(viewObject.style)
                .clickable(onClick = DialogClickListener(timePickerDialog)),
            color = viewObject.style?.commonStyle?.color?.let { it.color }
                ?: Color.Black,
            fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize ?: 17).sp,
            fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
            fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
            textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign),
            overflow = setOverflow(viewObject.style?.platformStyle?.android?.style?.overflow),
            maxLines = viewObject.style?.platformStyle?.android?.style?.maxLines ?: Int.MAX_VALUE
        )
    }
}

/**
 * The dialog reports the hour as 0–23, so 14:05 is stored as "14:05" and 0:07 as "0:07".
 */
fun onTimePicked(
    viewObject: Screen,
    time: MutableState<String?>,
    picker: TimePicker?,
    hour: Int,
    minute: Int,
) {
    // Store and state are written with the same text so the saved value and the displayed value
    // match. Only the minute is padded, so 9:05 becomes "9:05".
    val text = "${hour}:${minute.toString().padStart(2, '0')}"
    VariableStore.values[viewObject.variable?.key] = text
    time.value = text
}
