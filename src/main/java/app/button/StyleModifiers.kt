package app.button

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v2.StyleAndroid

// Both builders start from a fresh Modifier; the receiver is not used.
@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.applyStyle(style: StyleAndroid?): Modifier {
    var modifier: Modifier = Modifier

    // Fractional widths and heights are truncated, not rounded: 120.9 becomes 120.dp.
    style?.width?.let { modifier = modifier.width(it.toInt().dp) }
    style?.height?.let { modifier = modifier.height(it.toInt().dp) }
    // A fixed width set above comes first in the chain, so it takes precedence over fillMaxWidth.
    if (style?.maxWidth == true) modifier = modifier.fillMaxWidth()
    if (style?.maxHeight == true) modifier = modifier.fillMaxHeight()

    // The background is not clipped to the border radius, so its corners stay square.
    style?.backgroundColor?.let { modifier = modifier.background(it.color) }

    // Without a border alignment a plain rounded border is used, otherwise it is drawn by hand.
    val border = if (style?.borderAlignment.isNullOrEmpty()) {
        // Without a border width nothing is drawn (a 0.dp border would still draw a hairline).
        if ((style?.borderWidth ?: 0f) <= 0f) modifier else modifier.border(
            width = (style?.borderWidth ?: 0f).dp,
            color = style?.borderColor?.let { it.color } ?: Color.Black,
            shape = RoundedCornerShape((style?.borderRadius ?: 0f).dp)
        )
    } else {
        // BorderDrawer receives the style unchanged and handles any null fields itself.
        modifier.drawBehind { BorderDrawer(style)(this) }
    }

    // Padding comes after background and border, so it insets the content inside them rather than
    // shrinking the box.
    return border.padding(
        start = (style?.paddingLeft ?: 0).dp,
        top = (style?.paddingTop ?: 0).dp,
        end = (style?.paddingRight ?: 0).dp,
        bottom = (style?.paddingBottom ?: 0).dp
    )
}

/**
 * Margins come only from the style; a null style yields zero padding on every side.
 */
@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.applyMargin(style: StyleAndroid?): Modifier =
    Modifier.padding(
        start = (style?.marginLeft ?: 0).dp,
        top = (style?.marginTop ?: 0).dp,
        end = (style?.marginRight ?: 0).dp,
        bottom = (style?.marginBottom ?: 0).dp
    )
