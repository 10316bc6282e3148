/*
 * Draws a Material outlined text field whose initial text, label and look come from a Screen
 * object's data and Android style. The field keeps its own saveable text state and reports each
 * edit to the caller through onTextChange.
 */
package io.tormera.android.ui.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setImeAction
import io.tormera.android.utils.setKeyboardCapitalization
import io.tormera.android.utils.setKeyboardType
import io.tormera.android.utils.setTextAlign

/**
 * Any style value missing from the Screen falls back to a fixed default in the arguments below.
 */
@Composable
fun OutlinedTextFieldWidget(
    viewObject: Screen,
    onTextChange: (String) -> Unit
) {
    // The state is seeded once from data.value, or "" when that is null. Because rememberSaveable
    // has no keys, a later change to viewObject.data.value does not reset the text.
    val textState = rememberSaveable {
        mutableStateOf(viewObject.data?.value ?: "")
    }
    val text by textState
    // The margin goes on an outer Box through setPadding, so it stays separate from the modifier
    // built by setModifier for the field.
    Box(
        modifier = Modifier.setPadding(
            viewObject.style?.platformStyle?.android?.style?.margin
        )
    ) {
        // The placeholder is shown as the floating label only when it is non-blank. For example, "
        // " gives no label, which is why the !! below cannot hit null.
        val placeHolderVal = viewObject.data?.placeholder
        // Defaults include 17sp text, enabled, editable, multi-line, and maxLines of
        // Int.MAX_VALUE, so the line count has no cap.
        OutlinedTextField(
            modifier = Modifier.setModifier(viewObject.style),
            value = text,
            onValueChange = remember(textState, onTextChange) {
                { s: String ->
                    textState.value = s
                    // Local state is updated before the callback, so the field shows typed text
                    // even if the caller ignores it. Keying remember on both values keeps the
                    // lambda the same across recompositions until one of them changes.
                    onTextChange(s)
                }
            },
            enabled = viewObject.style?.platformStyle?.android?.style?.enabled ?: true,
            readOnly = viewObject.style?.platformStyle?.android?.style?.readOnly ?: false,
            textStyle = TextStyle(
                fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize ?: 17).sp,
                fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
                color = viewObject.style?.commonStyle?.color?.let { it.color }
                    ?: Color.Unspecified,
                fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
                textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign) ?: TextAlign.Unspecified
            ),
            label = if(placeHolderVal.isNullOrBlank().not()) {
                { Text(text = placeHolderVal!!) }
            } else null,
            colors = TextFieldDefaults.outlinedTextFieldColors(),
            isError = viewObject.style?.platformStyle?.android?.style?.isError ?: false,
            keyboardOptions = KeyboardOptions(
                capitalization = setKeyboardCapitalization(viewObject.style?.platformStyle?.android?.style?.capitalization),
                autoCorrect = viewObject.style?.platformStyle?.android?.style?.autoCorrect ?: false,
                keyboardType = setKeyboardType(viewObject.style?.platformStyle?.android?.style?.keyboardType),
                imeAction = setImeAction(viewObject.style?.platformStyle?.android?.style?.imeAction),
            ),
            singleLine = viewObject.style?.platformStyle?.android?.style?.singleLine ?: false,
            maxLines = viewObject.style?.platformStyle?.android?.style?.maxLines ?: Int.MAX_VALUE
        )
    }
}
