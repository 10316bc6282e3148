/*
 * Renders a tap-to-open dropdown for a Screen model, showing the selected text and an arrow icon
 * above a menu of string options. The open state and the selection live in remembered state, and
 * each pick is passed to onTextChange. While VariableStore has no entry for the model variable's
 * key, the initial value is also sent through onTextChange. Styling comes from the Android style
 * block, with fallbacks for null fields.
 */
package app.button

import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

@Composable
fun VariableDropdownField(
    viewObject: Screen,
    onTextChange: (String) -> Unit
) {
    // The column tap, the icon tap, the menu dismiss and the item clicks all read or change this
    // one open flag.
    val expanded = remember { mutableStateOf(false) }
    // This is remembered without keys, so it keeps its first value across recompositions. A later
    // change to viewObject.variable.value does not replace the shown text; only a menu pick does.
    // It starts as an empty string when there is no variable or value.
    val selectedItem = remember { mutableStateOf(viewObject.variable?.value ?: "") }

    // Função para checagem de variável existente
    fun notInVariableStorage(key: String): Boolean {
        return VariableStore.values.get(key) == null
    }

    // Atualiza variável inicial se necessário
    viewObject.variable?.let { variable ->
        val key = variable.key
        val value = variable.value
        // This runs in the composable body, so the check repeats on every recomposition.
        // onTextChange fires again each time until VariableStore holds an entry for the key. A
        // null or empty key skips it.
        if (!key.isNullOrEmpty() && value != null) {
            if (notInVariableStorage(key)) {
                onTextChange(value)
            }
        }
    }

    // The arrow points up while the menu is open and down while it is closed.
    val navIcon = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown

    Box(
        modifier = Modifier.applyMargin(
            viewObject.platform?.android?.style
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // A tap anywhere in the styled column flips the menu open or closed.
        Column(
            modifier = Modifier.applyStyle(
                viewObject.platform?.android?.style
            ).clickable { expanded.value = !expanded.value },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Null style fields fall back to black text, 17sp and an unlimited line count.
                Text(
                    selectedItem.value,
                    modifier = Modifier.padding(end = 8.dp),
                    color = viewObject.platform?.android?.style?.color?.let { it.color } ?: Color.Black,
                    fontSize = ((viewObject.platform?.android?.style?.textSize) ?: 17).sp,
                    fontWeight = setFontWeight(viewObject.platform?.android?.style?.fontWeight),
                    fontFamily = setFontFamily(viewObject.platform?.android?.style?.fontFamily),
                    textAlign = setTextAlign(viewObject.platform?.android?.style?.textAlign),
                    overflow = setOverflow(viewObject.platform?.android?.style?.overflow),
                    maxLines = if (viewObject.platform?.android?.style?.maxLines != null) viewObject.platform?.android?.style?.maxLines!! else Int.MAX_VALUE
                )
                // The icon has its own click handler, which toggles the same expanded flag.
                Icon(
                    navIcon,
                    contentDescription = "contentDescription",
                    modifier = Modifier.clickable { expanded.value = !expanded.value }
                )
            }
            // Dismissing the menu only closes it and leaves the selection unchanged.
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                content = {
                    //getting item list
                    val variable = viewObject.variable
                    val listItems =
                        if (viewObject.className == "VariableDropdownField" && variable != null && variable.items != null) {
                            // This branch is taken only when className is exactly
                            // "VariableDropdownField" and the variable has items. VariableStore
                            // resolves the list from the variable's string items.
                            VariableStore.getListFromVariable(variable.stringItems!!)
                        } else if (viewObject.items != null) {
                            viewObject.items!!
                        } else {
                            // With neither source, the menu opens with no entries.
                            listOf()
                        }

                    // Loop through the retrieved items and add them as menu items
                    listItems.forEach { item ->
                        DropdownMenuItem(
                            onClick = {
                                expanded.value = false
                                selectedItem.value = item
                                onTextChange(item)
                            }) {
                            // Each entry shows its raw string. Clicking it closes the menu, makes
                            // it the shown text and passes it to onTextChange.
                            Text(item)
                        }
                    }

                }

            )
        }
    }
}
