/*
 * Shows a tappable date text that opens the platform date dialog when clicked. The composable
 * seeds its displayed text from the VariableStore entry matching the element's variable key.
 * Picking a date calls onDateSet, which writes the formatted date to VariableStore.values and to
 * the remembered state, so the text recomposes. The Android platform style supplies the margin,
 * font and line settings.
 */
package app.screen3

import android.app.DatePickerDialog
import android.widget.DatePicker
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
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
import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding
import java.util.Calendar

@Composable
fun DatePickerField(
    viewObject: Screen
) {
    // When no variable name matches the key, or the key is null, this is null, and the default can
    // come only from VariableStore.values.
    val localVariable = VariableStore.variables.firstOrNull { it.name == viewObject.variable?.key }
    // A non-string default falls back to the stored variable value
    val defaultValue = localVariable?.defaultValue as? String ?: VariableStore.values[viewObject.variable?.key]?.toString()
    // With no keys, remember runs its initializer only on first composition, so later store
    // changes do not reach the text unless onDateSet sets the state.
    val time = remember { mutableStateOf(defaultValue) }

    // The calendar and dialog are rebuilt on each recomposition, so the dialog always opens on
    // today's date, not on the date already shown.
    val calendar = Calendar.getInstance()
    val mYear: Int = calendar.get(Calendar.YEAR)
    val mMonth: Int = calendar.get(Calendar.MONTH)
    val mDay: Int = calendar.get(Calendar.DAY_OF_MONTH)

    // Declaring DatePickerDialog and setting
    // initial values as current values (present year, month and day)
    val mDatePickerDialog = DatePickerDialog(
        LocalContext.current,
        { _: DatePicker, year: Int, month: Int, day: Int ->
            onDateSet(
                viewObject,
                time,
                month,
                day,
                year
            )
        },
        mYear,
        mMonth,
        mDay
    )

    val platformStyle = viewObject.style?.platformStyle?.android?.style
    val margin = platformStyle?.margin
    val marginModifier = Modifier.setPadding(margin)
    Box(modifier = marginModifier, contentAlignment = Alignment.TopStart) {
        val color = viewObject.style?.commonStyle?.color?.let { it.color } ?: Color.Black
        // Text falls back from chosen date to placeholder, then data value, then empty; size
        // defaults to 17 sp and lines are unlimited.
        Text(
            text = time.value ?: viewObject.data?.placeholder ?: viewObject.data?.value ?: "",
            modifier = Modifier.setModifier(viewObject.style)
                .clickable(onClick = { mDatePickerDialog.show() }),
            color = color,
            fontSize = (platformStyle?.textSize ?: 17).sp,
            fontWeight = setFontWeight(platformStyle?.fontWeight),
            fontFamily = setFontFamily(platformStyle?.fontFamily),
            textAlign = setTextAlign(platformStyle?.textAlign),
            overflow = setOverflow(platformStyle?.overflow),
            maxLines = platformStyle?.maxLines ?: Int.MAX_VALUE,
        )
    }
}

/**
 * Month 0 and day 5 produce "1/5/" followed by the year, with no zero padding.
 */
fun onDateSet(
    viewObject: Screen,
    time: MutableState<String?>,
    month: Int,
    day: Int,
    year: Int
) {
    // DatePicker months are zero-based
    VariableStore.values[viewObject.variable?.key] = "${month + 1}/${day}/${year}"
    // Setting the state recomposes the Text with the same string just written to the store.
    time.value = "${month + 1}/${day}/${year}"
}
