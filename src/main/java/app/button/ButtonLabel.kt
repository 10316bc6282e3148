package app.button

import alignment.ComposeValueMappers
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.color.ColorParser
import io.tormera.android.data.models.v2.Screen

@Composable
fun RowScope.ButtonLabel(viewObject: Screen) {
    val style = viewObject.platform?.android?.style
    // Text falls back to black when the style gives no color.
    val color = style?.color?.let { ColorParser.parse(it) } ?: Color.Black
    val title = viewObject.data?.title ?: ""
    // Without a style size the label uses 17sp.
    val size = style?.textSize ?: 17
    // Without a style limit, Int.MAX_VALUE lets the text wrap over any number of lines.
    val maxLines = style?.maxLines ?: Int.MAX_VALUE

    Text(
        text = title,
        color = color,
        fontSize = size.sp,
        fontWeight = ComposeValueMappers.parseFontWeight(style?.fontWeight),
        fontFamily = ComposeValueMappers.parseFontFamily(style?.fontFamily),
        textAlign = ComposeValueMappers.parseTextAlign(style?.textAlign),
        overflow = ComposeValueMappers.parseTextOverflow(style?.overflow),
        maxLines = maxLines
    )
}
