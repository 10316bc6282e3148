/*
 * Shows a v1 Screen as one Compose Text inside a Box padded by the Android margin. The text is the
 * data's title or value. When the Android style names an icon, that text is replaced by a single
 * inline icon slot sized to the font. The rest of the styling comes from the same style, with
 * fallbacks.
 */
package app.screen3

import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.material.icons.sharp.ArrowForwardIos
import androidx.compose.material.icons.sharp.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding

@Composable
fun renderText(viewObject: Screen) {

    // The margin becomes padding on the outer Box, while the Text gets its own modifier built from
    // the whole style.
    val baseModifier = Modifier
        .setPadding(viewObject.style?.platformStyle?.android?.style?.margin)


    Box(modifier = baseModifier, contentAlignment = Alignment.TopStart) {

        // Title wins over value; when both are null the Text is empty.
        val text =
            viewObject.data?.title ?: viewObject.data?.value ?: ""

        val textAndroidStyle = viewObject.style?.platformStyle?.android?.style

        var annotatedString: AnnotatedString = AnnotatedString(text)
        var inlineTextConsent = emptyMap<String, InlineTextContent>()

        val targetIcon = textAndroidStyle?.iconName

        if (targetIcon != null) {

            // Only these three names map to a vector; any other name still goes through the branch
            // below with a null vector.
            val iconVector: ImageVector? = when (targetIcon) {
                "Icons.Sharp.ArrowBack" -> Icons.Sharp.ArrowBack
                "Icons.Sharp.Close" -> Icons.Sharp.Close
                "Icons.Sharp.ArrowForwardIos" -> Icons.Sharp.ArrowForwardIos
                else -> null
            }



            // The result holds only the placeholder, so the title or value text is not shown once
            // an icon name is set.
            annotatedString = buildAnnotatedString {
                appendInlineContent(targetIcon, "[icon]")

            }

            if (iconVector != null) {
                // With a null vector no map entry is made, which leaves the "[icon]" alternate
                // text with no matching inline content.
                inlineTextConsent = mapOf(
                    targetIcon to InlineTextContent(
                        Placeholder(
                            width = (textAndroidStyle?.textSize ?: 17).sp,
                            height = (textAndroidStyle?.textSize ?: 17).sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.AboveBaseline
                        )
                    ) {

                        // TrailingIconLambda returns a function, which is invoked here with the
                        // alternate text passed to this slot.
                        TrailingIconLambda(
                            iconVector, screen = viewObject
                        )(it)
                    }
                )
            }

        }

        val baseModifier2 = Modifier.setModifier(viewObject.style)

        Text(
            text = annotatedString,

            modifier = baseModifier2,
            color = viewObject.style?.commonStyle?.color?.let { it.color } ?: Color.Black,
            fontSize = (textAndroidStyle?.textSize ?: 17).sp,
            fontWeight = setFontWeight(textAndroidStyle?.fontWeight),
            fontFamily = setFontFamily(textAndroidStyle?.fontFamily),
            textAlign = setTextAlign(textAndroidStyle?.textAlign),
            overflow = setOverflow(textAndroidStyle?.overflow),
            maxLines = textAndroidStyle?.maxLines ?: Int.MAX_VALUE,
            inlineContent = inlineTextConsent
        )
    }


}
