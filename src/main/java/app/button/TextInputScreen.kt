/*
 * Renders an outlined text field whose look, keyboard, and enabled, read-only and error flags come
 * from the screen's Android style, each with a default when unset. The text lives in saveable
 * state seeded by InitialTextProvider, so it survives configuration changes. Edits go through a
 * remembered TextChangeHandler built from that state and the caller's onTextChange. Margins wrap
 * the field in a box, while the remaining style applies to the field itself.
 */
package app.button

import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setImeAction
import io.tormera.android.utils.setKeyboardCapitalization
import io.tormera.android.utils.setKeyboardType
import io.tormera.android.utils.setTextAlign
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v2.Screen

object TextInputScreen
{

    @Composable
    fun RenderTextInput( viewObject: Screen, onTextChange: (String) -> Unit )
    {
        val inputText = rememberSaveable( init = InitialTextProvider( viewObject ) )
        val style = viewObject.platform?.android?.style
        val marginModifier = Modifier.applyMargin( style )
        val styleModifier = Modifier.applyStyle( style )

        // A label is shown only for a non-blank placeholder
        val labelText = viewObject.data?.placeholder
        val label: (@Composable () -> Unit)? = labelText?.takeIf { it.isNotBlank() }?.let {
            @Composable { PlaceholderText( viewObject )() }
        }

        // Keyed on both inputs, so the handler is rebuilt only when the state holder or the
        // callback changes, not on every recomposition.
        val handleValueChange = remember( inputText, onTextChange ) {
            TextChangeHandler( onTextChange, inputText )
        }

        val maxLines = style?.maxLines ?: Int.MAX_VALUE

        // Unspecified leaves the text color to the field's default colors rather than forcing one,
        // unlike the black default used for the date picker.
        val textColor = style?.color?.let {
            it.color
        } ?: Color.Unspecified

        val fontWeight = setFontWeight( style?.fontWeight )
        val fontSize = (style?.textSize ?: 17).sp
        val fontFamily = setFontFamily( style?.fontFamily )
        // A null alignment from setTextAlign falls back to Unspecified.
        val textAlign = setTextAlign( style?.textAlign ) ?: TextAlign.Unspecified

        val enabled = style?.enabled ?: true
        val readOnly = style?.readOnly ?: false
        val isError = style?.isError ?: false

        val textStyle = TextStyle(
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            textAlign = textAlign
        )

        // Autocorrect is off unless the style turns it on; the other keyboard options come from
        // the style mapping helpers.
        val keyboardOptions = KeyboardOptions(
            capitalization = setKeyboardCapitalization( style?.capitalization ),
            autoCorrect = style?.autoCorrect ?: false,
            keyboardType = setKeyboardType( style?.keyboardType ),
            imeAction = setImeAction( style?.imeAction )
        )

        // When true, the field shows one line and maxLines is ignored.
        val singleLine = style?.singleLine ?: false

        val colors = TextFieldDefaults.outlinedTextFieldColors()

        Box( modifier = marginModifier )
        {
            OutlinedTextField(
                value = inputText.value,
                onValueChange = handleValueChange,
                modifier = styleModifier,
                textStyle = textStyle,
                enabled = enabled,
                readOnly = readOnly,
                isError = isError,
                label = label,
                singleLine = singleLine,
                maxLines = maxLines,
                keyboardOptions = keyboardOptions,
                colors = colors
            )
        }
    }

}
