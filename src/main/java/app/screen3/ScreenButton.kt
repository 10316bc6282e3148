/*
 * Renders a Material button for a Screen model, taking its margin, padding, size, border and
 * colours from the model's Android and common styles, with zero sizes or theme colours wherever a
 * style field is null. On each composition it reads VariableStore twice: once for the names of
 * stored values that hold non-empty strings, and once for the names of required variables. The
 * button is enabled only when every required name appears among those stored names. Clicks go
 * straight to the caller's onClick, and the label is drawn by ScreenButtonContent.
 */
package app.screen3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp
import io.tormera.android.ui.theme.color
import app.state.VariableStore
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setPadding

@Composable
fun screenButton(
    viewObject: Screen,
    onClick: () -> Unit
) {
    // The margin goes on the outer Box, outside the button's shape, while the padding further down
    // goes inside it.
    val modifier = Modifier.setPadding(viewObject.style?.platformStyle?.android?.style?.margin)
    
    // Last path segment of every stored key that holds a non-empty string
    val collectValues =
        VariableStore.values
            .filter { (key, value) ->
                value is String && value.isNotEmpty()

            }.map {
                    // A key such as "form.user.email" becomes "email"; a null key gives a null
                    // entry, which can never match because required names are filtered to
                    // non-empty.
                    path -> path.key?.split(".")?.lastOrNull()
            }

    // Names of the variables that must be filled before the button is enabled
    val requiredValues = VariableStore.variables
        .filter { it.required == true }
        .filter { !it.name.isNullOrEmpty() }
    .map { variable -> variable.name }

    // Each side's style value is read as dp, so a null padding object or side gives 0.dp.
    val paddingValues = PaddingValues(
        start = viewObject.style?.platformStyle?.android?.style?.padding?.left?.dp ?: 0.dp,
        top = viewObject.style?.platformStyle?.android?.style?.padding?.top?.dp ?: 0.dp,
        end = viewObject.style?.platformStyle?.android?.style?.padding?.right?.dp ?: 0.dp,
        bottom = viewObject.style?.platformStyle?.android?.style?.padding?.bottom?.dp ?: 0.dp
    )

    Box(modifier) {
        // Width and height are cut to whole dp by toInt, so 120.7 becomes 120.dp. If no variable
        // is required, containsAll on the empty list is true and the button is always enabled.
        Button(
            onClick = onClick,
            modifier = Modifier
                    .then(viewObject.style?.platformStyle?.android?.style?.width?.let { Modifier.width(it.toInt().dp) } ?: Modifier)
                    .then(viewObject.style?.platformStyle?.android?.style?.height?.let { Modifier.height(it.toInt().dp) } ?: Modifier)
                    .then(viewObject.style?.platformStyle?.android?.style?.maxWidth?.let { if (it) Modifier.fillMaxWidth() else Modifier } ?:  Modifier)
                    .then(viewObject.style?.platformStyle?.android?.style?.maxHeight?.let { if (it) Modifier.fillMaxHeight() else Modifier } ?:  Modifier),
            enabled =
                collectValues.containsAll(requiredValues),

            shape = RoundedCornerShape(viewObject.style?.platformStyle?.android?.style?.border?.radius?.dp ?: 0.dp),
            border = BorderStroke(
                viewObject.style?.platformStyle?.android?.style?.border?.width?.dp ?: 0.dp,
                viewObject.style?.platformStyle?.android?.style?.border?.color?.let { it.color } ?: Color.Transparent
            ),
            colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = viewObject.style?.commonStyle?.backgroundColor?.let {
                        // The model's background colour wins, and primary is the fallback.
                        it.color
                    } ?: MaterialTheme.colors.primary,
                    contentColor = contentColorFor(
                        viewObject.style?.commonStyle?.backgroundColor?.let {
                            // contentColorFor gives the theme's matching "on" colour for a theme
                            // colour, and the ambient LocalContentColor for any other colour.
                            it.color
                        } ?: MaterialTheme.colors.primary
                    ),
                    disabledBackgroundColor = viewObject.style?.commonAction?.onDisable?.backgroundColor?.let {
                         // A set onDisable colour is drawn at 12% alpha over itself at full alpha.
                         // Otherwise the default is onSurface at 12% over surface.
                         it.color
                    }?.copy(alpha = 0.12f)?.compositeOver(
                        viewObject.style?.commonAction?.onDisable?.backgroundColor?.let {
                            it.color
                        } ?: MaterialTheme.colors.surface
                    ) ?: MaterialTheme.colors.onSurface.copy(alpha = 0.12f).compositeOver(MaterialTheme.colors.surface),
                    disabledContentColor = viewObject.style?.commonAction?.onDisable?.backgroundColor?.let {
                        // Disabled text reuses the onDisable background colour at
                        // ContentAlpha.disabled, or onSurface at that alpha if none is set.
                        it.color
                    }?.copy(alpha = ContentAlpha.disabled) ?:
                    MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
                ),

            contentPadding = paddingValues
        ) {
            // ScreenButtonContent returns a function that is called with the button's RowScope
            // receiver.
            ScreenButtonContent(viewObject)(this)
        }
    }

}
