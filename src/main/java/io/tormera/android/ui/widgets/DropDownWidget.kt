/*
 * Renders a dropdown from a Screen: a row shows the current text with an arrow, and tapping it
 * toggles a menu of the screen's dropDownValues. Two remembered states, expanded and selectedText,
 * survive recomposition and drive the arrow direction, the menu visibility and the shown label.
 * Picking an item shows its value, passes its key to onTextChange, then closes the menu. Text
 * appearance comes from the screen's common and Android style fields.
 */
package io.tormera.android.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign

@Composable
fun DropDownWidget(viewObject: Screen,onTextChange:(String)->Unit) {

    var expanded by remember { mutableStateOf(false) }
    var selectedText by remember {
        // Starting text falls back from title to placeholder to an empty string; since remember
        // has no key, a later change to viewObject does not reset it.
        mutableStateOf(viewObject.data?.title?:viewObject.data?.placeholder?:"")
    }

    // The arrow points up only while the menu is open.
    val icon = if (expanded)
        Icons.Filled.KeyboardArrowUp
    else Icons.Filled.KeyboardArrowDown

    val padding = viewObject.style?.platformStyle?.android?.style?.margin
    Box(modifier = Modifier.setPadding(padding), contentAlignment = Alignment.TopStart) {
        // Tapping anywhere in the column toggles the menu; the icon's own clickable toggles it in
        // the same way.
        Column(modifier = Modifier.setModifier(viewObject.style).clickable { expanded = !expanded }) {
            Row {
                // Missing style values default to 17 sp and unlimited lines.
                Text(text = selectedText,
                    modifier = Modifier.padding(end = 8.dp),
                    color = viewObject.style?.commonStyle?.color?.let { it.color }?: Color.Black,
                    fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize?:17).sp,
                    fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
                    fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
                    textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign),
                    overflow = setOverflow(viewObject.style?.platformStyle?.android?.style?.overflow),
                    maxLines = (viewObject.style?.platformStyle?.android?.style?.maxLines?:Int.MAX_VALUE))
                Icon(imageVector = icon,
                    contentDescription = "contentDescription",
                    modifier = Modifier.clickable { expanded = !expanded })
            }
            // Dismissing closes the menu but keeps the current selection.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // A null list gives an empty menu; for an entry with key "us" and value "United
                // States", "United States" is shown and onTextChange("us") is called, while a null
                // key or value becomes "".
                viewObject.data?.dropDownValues?.forEach { label ->
                    DropdownMenuItem(onClick = {
                        selectedText = label.value?:""
                        onTextChange(label.key?:"")
                        expanded = false
                    }) {
                        Text(text = label.value?:"")
                    }
                }
            }
        }
    }

}
