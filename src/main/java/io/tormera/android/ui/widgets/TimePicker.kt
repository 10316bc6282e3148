/*
 * Shows a tappable styled text that opens the platform time picker, then writes the chosen time
 * both into the shared map under the screen's variable key and into local state so the text
 * updates. Styling comes from the Screen's common and Android style fields.
 */
package io.tormera.android.ui.widgets

import android.app.TimePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import io.tormera.android.viewModel.map

@Composable
fun TimePicker(viewObject: Screen) {
    // Starts as null, so the text falls back to the placeholder, then the data value, then an
    // empty string until a time is picked; remember keeps it across recompositions.
    var time by remember { mutableStateOf<String?>(null) }
    // The dialog opens at 10:10 in 12-hour view, but the saved text is 24-hour with a padded
    // minute, so 9:05 PM becomes "21:05".
    val context = LocalContext.current
    // Stores the picked time under the screen's variable key and shows it in the text
    val timePickerDialog  = TimePickerDialog(
        context, { _, hour, minute -> "$hour:${minute.toString().padStart(2, '0')}".let { map[viewObject.variable?.key] = it; time = it } }, 10, 10, false
    )

    // Only the margin is applied here as padding, so it sits outside whatever the Text's own style
    // modifier adds.
    Box(
        modifier =Modifier.setPadding(viewObject.style?.platformStyle?.android?.style?.margin),
        contentAlignment = Alignment.TopStart
    ) {
        // A placeholder wins over data.value, so with both set the value is never shown before a
        // pick. Unset styles fall back to 17 sp, black and unlimited lines.
        Text(
            text = time ?: viewObject.data?.placeholder ?: viewObject.data?.value ?: "",
            modifier = Modifier.setModifier(viewObject.style).clickable { timePickerDialog.show() },
            color = viewObject.style?.commonStyle?.color?.let { it.color } ?: Color.Black,
            fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize ?: 17).sp,
            fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
            fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
            textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign),
            overflow = setOverflow(viewObject.style?.platformStyle?.android?.style?.overflow),
            maxLines = viewObject.style?.platformStyle?.android?.style?.maxLines?: Int.MAX_VALUE
        )
    }
}
