/*
 * Renders one text input from a Screen description and reports its text to the caller through
 * onTextChange. The starting text comes from a VariableStore entry whose name matches the screen's
 * variable key. It is kept in saveable state, so the restored value wins over the store on later
 * compositions. Every keyboard, colour, font and layout setting is read from the Android platform
 * style with a fixed fallback, so a screen with no style still renders.
 */
package app.screen3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setImeAction
import io.tormera.android.utils.setKeyboardCapitalization
import io.tormera.android.utils.setKeyboardType
import io.tormera.android.utils.setTextAlign
import io.tormera.android.ui.theme.color
import app.state.VariableStore

import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding

object TextFieldView {
    @Composable
    fun renderTextField(viewObject: Screen,onTextChange: (String) -> Unit){
        // The first variable with a matching name decides the value; a missing entry or a
        // non-String default gives null, and the result is only read once because rememberSaveable
        // ignores its initializer after the first composition.
        val initialValue: String? =
            VariableStore.variables.firstOrNull() { it.name == viewObject.variable?.key }?.defaultValue as? String
        // The state survives recomposition and saved-state restoration, so edits are not replaced
        // by the store's default when the view is rebuilt.
        val state: MutableState<String> = rememberSaveable(init = InitialValueState(initialValue, viewObject))

        // Margin from the platform style becomes outer padding, keeping the field's own modifier
        // separate.
        Box(modifier = Modifier.setPadding(viewObject.style?.platformStyle?.android?.style?.margin), contentAlignment = Alignment.TopStart) {

            // onTextChange runs after every composition of this box, not only on edits, so the
            // caller also receives the restored or initial value without any keystroke.
            SideEffect { onTextChange(state.value) }
            // The field is enabled unless enabled is explicitly false and read-only only when
            // readOnly is explicitly true. Transparent background and indicator colours leave only
            // the text, placeholder and red cursor visible.
            TextField(
                modifier= Modifier.setModifier(viewObject.style),
                enabled= viewObject.style?.platformStyle?.android?.style?.enabled!=false,
                readOnly=viewObject.style?.platformStyle?.android?.style?.readOnly==true,
                keyboardOptions=KeyboardOptions(
                    capitalization = setKeyboardCapitalization(viewObject.style?.platformStyle?.android?.style?.capitalization ),
                    autoCorrect = viewObject.style?.platformStyle?.android?.style?.autoCorrect ?: false,
                    keyboardType = setKeyboardType(viewObject.style?.platformStyle?.android?.style?.keyboardType),
                    imeAction = setImeAction(viewObject.style?.platformStyle?.android?.style?.imeAction)
                ),
                placeholder= if(viewObject.data?.placeholder.isNullOrEmpty()) {
                    // A null slot means no placeholder is composed when the data has no
                    // placeholder text, rather than an empty Text.
                    null
                } else {
                    {
                        // The placeholder falls back to 14sp while the typed text falls back to
                        // 17sp, so an unstyled placeholder is smaller than the input text.
                        Text(
                            text = viewObject.data?.placeholder ?: "",
                            // Use style properties directly
                            color = viewObject.style?.commonStyle?.color?.let { it.color }
                                ?: Color.Unspecified,
                            fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize?.sp ?: 14.sp),
                            fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
                            fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
                            textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign)
                        )
                    }
                },
                singleLine = viewObject.style?.platformStyle?.android?.style?.singleLine ?: false,
                maxLines = viewObject.style?.platformStyle?.android?.style?.maxLines ?: Int.MAX_VALUE,
                isError = viewObject.style?.platformStyle?.android?.style?.isError ?: false,
                value=state.value,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = viewObject.style?.commonStyle?.color?.let { it.color }
                        ?: Color.Unspecified,
                    disabledTextColor = viewObject.style?.commonAction?.onDisable?.color?.let { it.color }
                        ?: Color.Unspecified,
                    backgroundColor = Color.Transparent,
                    cursorColor = Color.Red,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                ),
                onValueChange = {
                    state.value=it
                    onTextChange(state.value)
                                },
                textStyle= TextStyle(
                    color = viewObject.style?.commonStyle?.color?.let{it.color} ?:Color.Unspecified,
                    fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize ?: 17).sp,
                    fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
                    fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
                    textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign) ?: TextAlign.Unspecified
                ))
        }
    }
}
