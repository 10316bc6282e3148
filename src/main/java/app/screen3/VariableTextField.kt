/*
 * Renders an outlined text field tied to a screen's variable and styled from the screen's Android
 * and common style data. The starting text is worked out once: a String default from
 * VariableStore's declared variables, else the stored value for the key, else the screen
 * variable's own value, else empty. That text lives in saveable local state, and each edit updates
 * it before passing the new text to onTextChange. The field never writes VariableStore itself, so
 * keeping the edit is up to the caller.
 */
package app.screen3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setImeAction
import io.tormera.android.utils.setKeyboardCapitalization
import io.tormera.android.utils.setKeyboardType
import io.tormera.android.utils.setTextAlign
import io.tormera.android.ui.theme.color

@Composable
fun VariableTextField(
    screen: Screen,
    onTextChange: (String) -> Unit
) {
    // A missing variable gives a null key, so neither the declared-variable search nor the values
    // lookup can match a real entry.
    val variableKey = screen.variable?.key
    // The variable's declared default comes first, otherwise its currently stored value
    val initialValue =
        (VariableStore.variables.find { it.name == variableKey }?.defaultValue as? String)
            ?: VariableStore.values[screen.variable?.key]?.toString()
    // rememberSaveable keeps the typed text across recomposition and saved-state restore, so
    // initialValue is read only on first composition and later VariableStore changes do not reset
    // the field.
    val screenValue = rememberSaveable {
        mutableStateOf(initialValue ?: screen.variable?.value ?: "")
    }
    val modifier = Modifier.setPadding(screen.style?.platformStyle?.android?.style?.margin)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        val contentModifier = Modifier.setModifier(screen.style)
        val placeholder = screen.data?.placeholder
        // A missing or blank placeholder gives no label, so the field draws without one.
        val placeholderText: (@Composable () -> Unit)? =
            placeholder?.let { if (it.isBlank()) null else PlaceholderText(screen) }
        val androidStyle = screen.style?.platformStyle?.android?.style
        // Each style setting starts at a default and changes only when the Android style exists
        // and sets that field; for example, a null maxLines keeps Int.MAX_VALUE, and with
        // singleLine false the field has no line limit.
        var maxLines = Int.MAX_VALUE
        if (androidStyle != null) maxLines = androidStyle.maxLines ?: maxLines
        var textColor = Color.Unspecified
        val commonColor = screen.style?.commonStyle?.color
        if (commonColor != null) textColor = commonColor.color
        // Text size falls back to 17 sp, and the color stays Unspecified unless the common style
        // gives one.
        var textStyle = TextStyle(
            color = textColor,
            fontSize = (androidStyle?.textSize ?: 17).sp,
            fontWeight = setFontWeight(androidStyle?.fontWeight),
            fontFamily = setFontFamily(androidStyle?.fontFamily),
            textAlign = setTextAlign(androidStyle?.textAlign) ?: TextAlign.Unspecified
        )
        var enabled = true
        if (androidStyle != null) enabled = androidStyle.enabled ?: enabled
        var readOnly = false
        if (androidStyle != null) readOnly = androidStyle.readOnly ?: readOnly
        var isError = false
        if (androidStyle != null) isError = androidStyle.isError ?: isError
        var singleLine = false
        if (androidStyle != null) singleLine = androidStyle.singleLine ?: singleLine
        // The change handler is remembered per screenValue and onTextChange, so a new callback
        // from the caller gives a new handler; local state is set before the callback receives the
        // text.
        OutlinedTextField(
            value = screenValue.value,
            onValueChange = remember(screenValue, onTextChange) {
                { newValue ->
                    screenValue.value = newValue
                    onTextChange(newValue)
                }
            },
            modifier = contentModifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle,
            label = placeholderText,
            isError = isError,
            keyboardOptions = KeyboardOptions(
                capitalization = setKeyboardCapitalization(
                    androidStyle?.capitalization
                ),
                autoCorrect = androidStyle?.autoCorrect ?: false,
                keyboardType = setKeyboardType(androidStyle?.keyboardType),
                imeAction = setImeAction(androidStyle?.imeAction)
            ),
            singleLine = singleLine,
            maxLines = maxLines,
            colors = TextFieldDefaults.outlinedTextFieldColors()
        )
    }
}
