/*
 * Renders one menu item for each entry in screen.data.dropDownValues, and renders nothing when
 * data or that list is null. A click hands the entity to onSelect, copies its value into
 * selectedValue and closes the menu through expanded.
 */
package app.button

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import io.tormera.android.data.models.Entity
import io.tormera.android.data.models.v2.Screen

@Composable
fun ColumnScope.DropdownMenuContent(screen: Screen, selectedValue: MutableState<Any?>, onSelect: (Entity) -> Unit, expanded: MutableState<Boolean>) {
    val data = screen.data
    data?.dropDownValues?.forEach { entity ->
        val onClick: () -> Unit = remember(selectedValue, entity, onSelect, expanded) {
            {
                onSelect(entity)
                // onSelect has already run at this point, so it still sees the previous
                // selectedValue.
                selectedValue.value = entity.value
                expanded.value = false
            }
        }
        DropdownMenuItem(
            onClick = onClick
        ) {
            // A null value shows as empty text, but clicking that item still stores null in
            // selectedValue.
            Text(entity.value ?: "")
        }
    }
}
