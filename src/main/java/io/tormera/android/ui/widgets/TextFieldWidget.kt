/*
 * Draws one text input described by a Screen model, reading its starting value and placeholder
 * from the model's data and its look and keyboard settings from the model's style. The typed text
 * lives in a saveable state inside the composable, and every edit is also passed up through
 * onTextChange. The caller owns the shared value, while this widget only displays it and reports
 * changes.
 */
package io.tormera.android.ui.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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

@Composable
fun TextFieldWidget(viewObject: Screen, onTextChange: (String) -> Unit) {

    // With no keys given, rememberSaveable reads the model's value only on the first composition,
    // so a later model value does not replace text the user already typed; a null value starts the
    // field empty.
    var text by rememberSaveable {
        mutableStateOf(viewObject.data?.value.orEmpty())
    }

    // Every Android style field may be null, so each argument below has a fallback: enabled true,
    // readOnly false, 17 sp text, and unlimited maxLines.
    val style = viewObject.style?.platformStyle?.android?.style

    // The outer Box takes its modifier from the margin value, and the field itself gets one built
    // from the whole style.
    Box(modifier = Modifier.setPadding(style?.margin)) {
        // The field is controlled: onValueChange must update text before calling back, or typed
        // characters would not appear. A blank placeholder such as "  " gives no label, and the
        // transparent background and indicator colors remove the fill and underline.
        TextField(
            value = text,
            onValueChange = {
                text = it
                onTextChange(it)
            },
            modifier = Modifier.setModifier(viewObject.style),
            enabled = style?.enabled ?: true,
            readOnly = style?.readOnly ?: false,
            textStyle = TextStyle(
                color = viewObject.style?.commonStyle?.color?.color ?: Color.Unspecified,
                fontSize = (style?.textSize ?: 17).sp,
                fontWeight = setFontWeight(style?.fontWeight),
                fontFamily = setFontFamily(style?.fontFamily),
                textAlign = setTextAlign(style?.textAlign) ?: TextAlign.Unspecified
            ),
            label = viewObject.data?.placeholder?.takeIf { it.isNotBlank() }?.let { { Text(it) } },
            isError = style?.isError ?: false,
            keyboardOptions = KeyboardOptions(
                capitalization = setKeyboardCapitalization(style?.capitalization),
                autoCorrect = style?.autoCorrect ?: false,
                keyboardType = setKeyboardType(style?.keyboardType),
                imeAction = setImeAction(style?.imeAction)
            ),
            singleLine = style?.singleLine ?: false,
            maxLines = style?.maxLines ?: Int.MAX_VALUE,
            colors = TextFieldDefaults.textFieldColors(
                textColor = viewObject.style?.commonStyle?.color?.color
                    ?: Color.Unspecified,
                disabledTextColor = viewObject.style?.commonAction?.onDisable?.color?.color
                    ?: Color.Unspecified,
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }

}
