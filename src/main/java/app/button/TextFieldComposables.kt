/*
 * Renders a configurable text field from a Screen model. The text is kept in saveable state,
 * reported to the caller on every composition and updated through a remembered change handler.
 * Almost every TextField option is read from the screen's Android style with a fallback, so a
 * screen without a style still draws an enabled, multi-line, transparent field.
 */
package app.button

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import io.tormera.android.data.models.v2.Screen

/**
 * Expects a Screen whose data may carry a placeholder and whose platform.android section drives
 * the styling; missing pieces fall back to defaults such as 17 sp text, unlimited lines and
 * autocorrect off.
 */
@Composable
fun TextFieldScreen(viewObject: Screen,onTextChange: (String) -> Unit) {
    // The saved text survives recomposition and configuration change; it is seeded once from the
    // screen by InitialTextProvider.
    val state = rememberSaveable(init = InitialTextProvider(viewObject) )
    // Runs on every composition, not only on edits, so the caller receives the seeded text before
    // the user types and again whenever this composable redraws.
    onTextChange(state.value)
    // Margins are applied to the wrapping Box and the remaining style to the TextField itself, so
    // the two modifiers stay separate.
    Box(modifier = Modifier.applyMargin(viewObject.platform?.android?.style), contentAlignment = Alignment.TopStart) {
        // The background and all indicator lines are transparent, so only the style-driven text
        // colors show. The change handler is remembered per state and callback, which keeps one
        // instance across recompositions. The placeholder slot is null when the screen has no
        // placeholder text.
        TextField(
            value = state.value,
            onValueChange = remember(state, onTextChange) { TextChangeHandler(onTextChange, state) },
            modifier = Modifier.applyStyle(viewObject.platform?.android?.style),
            enabled = viewObject.platform?.android?.style?.enabled ?: true,
            readOnly = viewObject.platform?.android?.style?.readOnly ?: false,
            textStyle = TextStyle(
                color = viewObject.platform?.android?.style?.color?.let { it.color } ?: Color.Unspecified,
                fontSize = viewObject.platform?.android?.style?.textSize?.sp ?: 17.sp,
                fontWeight = setFontWeight(viewObject.platform?.android?.style?.fontWeight),
                fontFamily = setFontFamily(viewObject.platform?.android?.style?.fontFamily),
                textAlign = setTextAlign(viewObject.platform?.android?.style?.textAlign) ?: TextAlign.Unspecified
            ),
            placeholder = viewObject.data?.placeholder.takeUnless { it.isNullOrEmpty() }?.let { PlaceholderTextLambda(viewObject) },
            isError = viewObject.platform?.android?.style?.isError ?: false,
            keyboardOptions = KeyboardOptions(
                capitalization = setKeyboardCapitalization(viewObject.platform?.android?.style?.capitalization),
                autoCorrect = viewObject.platform?.android?.style?.autoCorrect ?: false,
                keyboardType = setKeyboardType(viewObject.platform?.android?.style?.keyboardType),
                imeAction = setImeAction(viewObject.platform?.android?.style?.imeAction)
            ),
            singleLine = viewObject.platform?.android?.style?.singleLine ?: false,
            maxLines = viewObject.platform?.android?.style?.maxLines ?: Int.MAX_VALUE,
            colors = TextFieldDefaults.textFieldColors(
                textColor = viewObject.platform?.android?.style?.color?.let { it.color } ?: Color.Unspecified,
                disabledTextColor = viewObject.platform?.android?.action?.onDisable?.color?.let { it.color } ?: Color.Unspecified,
                backgroundColor = Color.Transparent,
                cursorColor = Color.Red,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
}
