/*
 * Renders a Material button for a Screen, styled from its Android style fields, and ties its
 * enabled state to the shared VariableStore. Margin goes on a wrapping Box. Padding, size, shape,
 * border and colors go on the Button itself. A missing style field falls back to zero, to no size
 * constraint, or to a theme color. The button is enabled only when every required variable name
 * has a non-empty string value in the store.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp
import io.tormera.android.ui.theme.color
import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

@Composable
fun ScreenButton(viewObject: Screen, onClick: () -> Unit) {
    val style = viewObject.platform?.android?.style

    // Margin is applied to the outer Box, so it sits outside the button's border and click area.
    val boxModifier = Modifier.applyMargin(style)
    val padding = PaddingValues(
        start = (style?.paddingLeft ?: 0).dp,
        top = (style?.paddingTop ?: 0).dp,
        end = (style?.paddingRight ?: 0).dp,
        bottom = (style?.paddingBottom ?: 0).dp
    )

    var finalModifier: Modifier = Modifier

    if (style?.width !== null) {
        // toInt truncates the value, so a width of 120.7 becomes 120 dp.
        finalModifier = finalModifier.width(style.width!!.toInt().dp)
    }

    if (style?.height !== null) {
        finalModifier = finalModifier.height(style.height!!.toInt().dp)
    }

    if (style?.maxWidth == true) {
        finalModifier = finalModifier.fillMaxWidth()
    }

    if (style?.maxHeight == true) {
        finalModifier = finalModifier.fillMaxHeight()
    }

    // When the background is a theme color such as primary, contentColorFor picks that color's
    // matching content color.
    val contentColor = contentColorFor(style?.backgroundColor?.let {
        it.color
    } ?: MaterialTheme.colors.primary)

    // Both disabled colors read the same onDisable background color. They differ only in their
    // theme fallbacks: onSurface here and surface below.
    val disabledBackgroundColor =
        viewObject.platform?.android?.action?.onDisable?.backgroundColor?.let {
            it.color
        } ?: MaterialTheme.colors.onSurface
    val disabledContentColor =
        viewObject.platform?.android?.action?.onDisable?.backgroundColor?.let {
            it.color
        } ?: MaterialTheme.colors.surface

    // The disabled background is the onDisable color at 12 percent alpha layered over
    // disabledContentColor. The disabled content uses the same onDisable color at the disabled
    // content alpha.
    val buttonColors = androidx.compose.material.ButtonDefaults.buttonColors(
        backgroundColor = style?.backgroundColor?.let { it1 -> it1.color } ?: MaterialTheme.colors.primary,
        contentColor = contentColor,
        disabledBackgroundColor = disabledBackgroundColor.copy(alpha = 0.12f).compositeOver(disabledContentColor),
        disabledContentColor = disabledBackgroundColor.copy(alpha = ContentAlpha.disabled)
    )

    val radius = style?.borderRadius ?: 0f

    val buttonShape = RoundedCornerShape(radius.dp)
    val borderWidth = style?.borderWidth ?: 0f
    val borderColor = style?.borderColor?.let { it.color } ?: Color.Transparent

    val border = BorderStroke(
        width = borderWidth.dp,
        color = borderColor
    )

    val dynamicVariables = VariableStore.values

    // A key counts as filled only when its value is a non-empty String. A value of any other type
    // counts as unfilled.
    val filteredKeys = dynamicVariables.filterValues {
        if (it is String) {
            it.isNotEmpty()
        } else {
            false
        }
    }.keys.map {
        // Each key is reduced to its last dot-separated segment, so "form.email" becomes "email"
        // and can be matched against variable names.
        it?.split(".")?.lastOrNull()
    }
    val old = VariableStore.variables

    // A variable is required only if its required flag is true and its name is non-empty. A null
    // required flag counts as optional.
    val variables = old
        .filter { it.required ?: false }
        .filter { !it.name.isNullOrEmpty() }.map {
            it.name
        }

    Box(modifier = boxModifier, contentAlignment = Alignment.TopStart) {
        // If no variable is required, the list is empty and containsAll returns true, so the
        // button stays enabled.
        Button(
            onClick = onClick,
            modifier = finalModifier,
            // enabled only once every required variable has a non-empty value
            enabled = filteredKeys.containsAll(variables),

            shape = buttonShape,
            border = border,
            colors = buttonColors,
            contentPadding = padding
        ) {
            // The label content comes from ButtonLabel and is drawn inside the button's content
            // padding.
            ButtonLabel(viewObject)
        }
    }

}
