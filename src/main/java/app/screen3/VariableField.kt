/*
 * Renders a dropdown-style field tied to a screen variable: the current selection text and an
 * arrow icon, with a menu underneath. The starting text is the matching variable's String default
 * from VariableStore, then the stored value for the key, then the screen's own variable value, and
 * finally an empty string. The expanded flag and the selected text are remembered state. The
 * expanded flag drives both the arrow icon and whether the menu shows. While the store holds
 * nothing for the key, the starting value is reported through onTextChange.
 */
package app.screen3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import io.tormera.android.ui.theme.color

@Composable
fun VariableField(
	viewObject: Screen,
	onTextChange: (String) -> Unit
) {
	// A defaultValue that is not a String is treated as missing, so the lookup falls back to the
	// stored value's toString for the same key.
	val variableName = VariableStore.variables.firstOrNull { it.name == viewObject.variable?.key }?.defaultValue as? String
		?: VariableStore.values[viewObject.variable?.key]?.toString()
	val expanded = remember {
		mutableStateOf(false)
	}
	// remember evaluates this only once, so later changes to variableName do not reset the shown
	// text.
	val selectedOption = remember {
		mutableStateOf(variableName ?: viewObject.variable?.value ?: "")
	}

	// Push the initial value while the store has none for this key yet
	if(viewObject.variable?.key.orEmpty().isNotEmpty() && VariableStore.values[viewObject.variable?.key.orEmpty()] == null) {
		// This runs on every recomposition in which the check above holds, so onTextChange can be
		// called repeatedly until a value exists for the key.
		if (variableName != null) {
			onTextChange(variableName)
		} else {
			viewObject.variable?.value?.let { onTextChange(it) }
		}
	}
	// Reading expanded.value here subscribes this composable to it, so the arrow flips on each
	// toggle.
	val icon = if (isMenuOpen(expanded)) Icons.Filled.KeyboardArrowUp
	else Icons.Filled.KeyboardArrowDown

	// The Android margin is applied outside the Column's own style modifier.
	Box(
		modifier = Modifier.setPadding(
			viewObject.style?.platformStyle?.android?.style?.margin
		),
		contentAlignment = Alignment.TopStart
	) {
		// The whole column area toggles the menu on tap.
		Column(
			modifier = Modifier
				.setModifier(
					style = viewObject.style
				)
				.clickable(onClick = ToggleMenuClick(expanded)),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			Row(
				modifier = Modifier,
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {
				Text(
					text = selectedOption.value,
					color = viewObject.style?.commonStyle?.color?.let { it.color } ?: Color.Black,
					fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize ?: 17).sp, // Default to 17sp
					fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
					fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
					textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign),
					overflow = setOverflow(viewObject.style?.platformStyle?.android?.style?.overflow),
					modifier = Modifier.padding(end = 8.dp), // optional spacing
					maxLines = viewObject.style?.platformStyle?.android?.style?.maxLines ?: Int.MAX_VALUE // default unlimited
				)
				// The icon has its own clickable, so a tap on the arrow is handled here rather
				// than by the column.
				Icon(
					imageVector = icon,
					contentDescription = "contentDescription",
					modifier = Modifier.clickable(onClick = ToggleMenuClick(expanded))
				)
			}
			// Visibility follows expanded.value, and the content lambda receives the selection
			// state, callback and expanded flag.
			DropdownMenu(
				expanded = expanded.value,
				onDismissRequest = DismissMenuClick(expanded),
				content = DropdownMenuContent(viewObject, selectedOption, onTextChange, expanded)
			)
		}
	}
}

/**
 * Reading value inside composition makes the caller recompose when the flag changes.
 */
fun isMenuOpen(expanded: MutableState<Boolean>) = expanded.value
