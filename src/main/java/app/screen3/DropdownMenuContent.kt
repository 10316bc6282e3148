package app.screen3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import io.tormera.android.data.models.v1.Screen

/**
 * Returns the menu items of a v1 dropdown, one per dropDownValues entry; a null list gives an empty
 * menu. Picking an entry shows its value, hands its key to onTextChange and closes the menu.
 */
fun DropdownMenuContent(
    screen: Screen,
    selectedOption: MutableState<String>,
    onTextChange: (String) -> Unit,
    expanded: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    screen.data?.dropDownValues?.forEach { entity ->
        DropdownMenuItem(onClick = {
            selectedOption.value = entity.value ?: ""
            onTextChange(entity.key ?: "")
            expanded.value = false
        }) {
            EntityTextItem(entity)(this)
        }
    }
}
