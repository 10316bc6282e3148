/*
 * Renders a screen's title as one Compose Text styled from the optional platform.android.style
 * settings, which every access reads through safe calls. The text comes from the data title or
 * value. When the style gives an icon name, an inline placeholder keyed by that name is used
 * instead, and its size follows the same text size.
 */
package app.button

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.material.icons.sharp.ArrowForwardIos
import androidx.compose.material.icons.sharp.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import io.tormera.android.data.models.v2.Screen

@Composable
fun ScreenTitle(viewObject: Screen) {
    Box(
        modifier = Modifier.applyMargin(viewObject.platform?.android?.style),
        contentAlignment = Alignment.TopStart
    ) {
        // The title wins over the value, and if both are null the Text gets an empty string; for
        // example, a null title and the value "Home" shows "Home".
        val text = viewObject.data?.title ?: viewObject.data?.value ?: ""
        val iconName = viewObject.platform?.android?.style?.iconName
        // When an icon name is set, only the inline icon is shown instead of the text
        val annotatedString = if (iconName != null) {
            buildAnnotatedString {
                // The icon name serves as the inline content id, so it must equal the key used in
                // inlineContentMap below for the placeholder to find its content; "[icon]" is only
                // the alternate text.
                appendInlineContent(iconName, "[icon]")
            }
        } else {
            AnnotatedString(text)
        }
        // Only three icon names are recognised here; any other name, or no name at all, yields an
        // empty map.
        val inlineContentMap = iconName?.let { iconName ->
            val icon = when (iconName) {
                "Icons.Sharp.Close" -> Icons.Sharp.Close
                "Icons.Sharp.ArrowBack" -> Icons.Sharp.ArrowBack
                "Icons.Sharp.ArrowForwardIos" -> Icons.Sharp.ArrowForwardIos
                else -> null
            }
            // Width and height share the text size, so the icon is a square sized like a glyph;
            // with no textSize set it is 17 by 17 sp.
            if (icon != null) mapOf(
                iconName to InlineTextContent(
                    Placeholder(
                        width = (viewObject.platform?.android?.style?.textSize ?: 17).sp,
                        height = (viewObject.platform?.android?.style?.textSize ?: 17).sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.AboveBaseline
                    )
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = viewObject.platform?.android?.style?.color?.let {
                            // The tint reuses the style colour so the icon matches the text,
                            // falling back to black.
                            it.color
                        } ?: Color.Black
                    )
                }
            ) else null
        } ?: emptyMap()
        // maxLines falls back to Int.MAX_VALUE, which means no line limit when the style sets
        // none.
        Text(
            text = annotatedString,
            modifier = Modifier.applyStyle(viewObject.platform?.android?.style),
            color = viewObject.platform?.android?.style?.color?.let { it.color } ?: Color.Black,
            fontSize = (viewObject.platform?.android?.style?.textSize ?: 17).sp,
            fontWeight = setFontWeight(viewObject.platform?.android?.style?.fontWeight),
            fontFamily = setFontFamily(viewObject.platform?.android?.style?.fontFamily),
            textAlign = setTextAlign(viewObject.platform?.android?.style?.textAlign),
            overflow = setOverflow(viewObject.platform?.android?.style?.overflow),
            maxLines = viewObject.platform?.android?.style?.maxLines ?: Int.MAX_VALUE,
            inlineContent = inlineContentMap
        )
    }
}
