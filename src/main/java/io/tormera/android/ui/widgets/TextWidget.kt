/*
 * Renders a Screen's title, or its value if there is no title, as a text label whose URLs are
 * drawn blue and underlined and open through the platform URI handler when tapped. The text
 * becomes an annotated string carrying a style span and a "URL" annotation for each link that
 * extractUrls finds. The Text's onTextLayout callback saves its layout in remembered state. The
 * tap handler reads that layout to turn a tap position into a character offset and opens the
 * annotation found there. Colour, size, line limit and font settings come from the view object's
 * style; colour defaults to black, size to 17sp and lines to no limit.
 */
package io.tormera.android.ui.widgets

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.theme.color
import io.tormera.android.utils.extractUrls
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight
import io.tormera.android.utils.setOverflow
import io.tormera.android.utils.setTextAlign

@Composable
fun TextWidget(viewObject: Screen) {

    // Title wins over value; when both are null the label shows an empty string.
    val text = viewObject.data?.title
        ?: viewObject.data?.value ?: ""
    val padding = viewObject.style?.platformStyle?.android?.style?.margin

    val padModifier = Modifier.setPadding(padding)

    Box(modifier = padModifier) {
        val uriHandler = LocalUriHandler.current

        // Used to get the offset from a click event.
        val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

        // Match any url.
        val linksList = extractUrls(text)

        val annotatedString = buildAnnotatedString {
            append(text)
            linksList.forEach { link ->
                addStyle(
                    style = SpanStyle(
                        color = Color.Blue,
                        textDecoration = TextDecoration.Underline,
                    ),
                    start = link.start,
                    end = link.end,
                )
                addStringAnnotation(
                    tag = "URL",
                    annotation = link.url,
                    start = link.start,
                    end = link.end,
                )
            }
        }
        val modifier = Modifier.setModifier(viewObject.style)
        // Keyed on the text, so the tap handler restarts when the text or links change.
        val finalModifier = modifier.pointerInput(annotatedString) {
            // Taps that arrive before the first layout are ignored, because layoutResult is still
            // null then.
            detectTapGestures(onTap = { pos ->
                layoutResult.value?.let { layout ->
                    val position = layout.getOffsetForPosition(pos)
                    // With a collapsed range, only annotations covering that single offset are
                    // returned, and only the first is checked. For example, a tap that maps to
                    // offset 6 inside a 4..14 link opens that link's URL.
                    annotatedString.getStringAnnotations(position, position).firstOrNull()
                        ?.let { stringAnnotation ->
                            if (stringAnnotation.tag == "URL") {
                                uriHandler.openUri(stringAnnotation.item)
                            }
                        }
                }
            })
        }

        // Display text labels.
        Text(
            text = annotatedString,
            modifier = finalModifier,
            // Color from the common style, black by default.
            color = viewObject.style?.commonStyle?.color?.let { it.color } ?: Color.Black,
            // Default is 17.sp
            fontSize = (viewObject.style?.platformStyle?.android?.style?.textSize
                ?: 17).sp,
            maxLines = viewObject.style?.platformStyle?.android?.style?.maxLines
                ?: Int.MAX_VALUE,
            fontWeight = setFontWeight(viewObject.style?.platformStyle?.android?.style?.fontWeight),
            fontFamily = setFontFamily(viewObject.style?.platformStyle?.android?.style?.fontFamily),
            textAlign = setTextAlign(viewObject.style?.platformStyle?.android?.style?.textAlign),
            overflow = setOverflow(viewObject.style?.platformStyle?.android?.style?.overflow),
            onTextLayout = { layoutResult.value = it },
        )
    }
}
