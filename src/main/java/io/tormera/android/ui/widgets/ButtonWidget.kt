/*
 * Draws a Material button from a Screen's data and style, reading each visual property through a
 * chain of nullable style fields and falling back to theme colours or fixed values when any link
 * in the chain is null. Whether the button is enabled depends on the shared map and variables from
 * the viewModel package, not on the Screen itself. Clicks go straight to the caller's onClick.
 */
package io.tormera.android.ui.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import io.tormera.android.viewModel.map
import io.tormera.android.viewModel.variables

/**
 * Takes the whole Screen so that the margin, button style and label style can each be read from
 * their own branch of the same style tree.
 */
@Composable
fun ButtonWidget(viewObject: Screen, onClick: () -> Unit) {
    // The Android margin is applied as padding on an outer Box, so the space falls outside the
    // button's border and background rather than inside them.
    val modifier = Modifier.setPadding(viewObject.style?.platformStyle?.android?.style?.margin)
    Box(modifier) {
        // For the enabled check, entries with a null required flag count as optional and entries
        // with a null name are ignored. For example, required names a and b with map keys {a}
        // leave the button disabled. If nothing is required, the list is empty, containsAll
        // returns true and the button is enabled. With no radius, width or border colour, the
        // button gets square corners and a zero-width transparent border. In the disabled state
        // the chosen colour is drawn at 12% alpha over itself, or over the surface colour when
        // none is set.
        Button(
            onClick = onClick,
            modifier = Modifier.setSize(viewObject.style),
            // Enabled only once every required, named variable has an entry in the map
            enabled = map.keys.filterNotNull()
                .containsAll(variables.filter { it.required ?: false }.filter { it.name != null }
                    .map { it.name }),
            shape = RoundedCornerShape(
                (viewObject.style?.platformStyle?.android?.style?.border?.radius ?: 0F).dp
            ),
            border = BorderStroke(
                (viewObject.style?.platformStyle?.android?.style?.border?.width ?: 0F).dp,
                viewObject.style?.platformStyle?.android?.style?.border?.color?.let { it.color }
                    ?: Color.Transparent),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = viewObject.style?.commonStyle?.backgroundColor?.let { it.color }
                    ?: MaterialTheme.colors.primary,
                contentColor = contentColorFor(
                    viewObject.style?.commonStyle?.backgroundColor?.let { it.color }
                        ?: MaterialTheme.colors.primary
                ),
                disabledBackgroundColor = (viewObject.style?.commonAction?.onDisable?.backgroundColor?.let { it.color }
                    ?: MaterialTheme.colors.onSurface).copy(alpha = 0.12f).compositeOver(
                        viewObject.style?.commonAction?.onDisable?.backgroundColor?.let { it.color }
                            ?: MaterialTheme.colors.surface),
                disabledContentColor = (viewObject.style?.commonAction?.onDisable?.backgroundColor?.let { it.color }
                    ?: MaterialTheme.colors.onSurface).copy(alpha = ContentAlpha.disabled)
            ),
            contentPadding = PaddingValues(
                (viewObject.style?.platformStyle?.android?.style?.padding?.left ?: 0).dp,
                (viewObject.style?.platformStyle?.android?.style?.padding?.top ?: 0).dp,
                (viewObject.style?.platformStyle?.android?.style?.padding?.right ?: 0).dp,
                (viewObject.style?.platformStyle?.android?.style?.padding?.bottom ?: 0).dp
            )
        ) {
            // A missing title renders as empty text. Missing values default to black, 17sp and
            // unlimited lines through Int.MAX_VALUE.
            Text(
                text = viewObject.data?.title ?: "",
                color = viewObject.style?.commonStyle?.color?.let { it.color } ?: Color.Black,
                fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize ?: 17).sp,
                fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
                fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
                textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign),
                overflow = setOverflow(viewObject.style?.platformStyle?.android?.style?.overflow),
                maxLines = (viewObject.style?.platformStyle?.android?.style?.maxLines
                    ?: Int.MAX_VALUE)
            )
        }
    }
}
