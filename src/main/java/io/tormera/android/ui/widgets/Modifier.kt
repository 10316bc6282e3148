/*
 * Turns a nullable Style into Compose modifier chains. setModifier applies the Android platform
 * size, then the common background color, then a border, then padding, while setSize and
 * setPadding build only the size part or only the padding part. Each function starts from a new
 * empty Modifier rather than extending its receiver. Any missing field along the null-safe paths
 * skips that step or falls back to zero.
 */
package io.tormera.android.ui.widgets

import android.annotation.SuppressLint
import android.content.res.Resources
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.tormera.android.data.models.v1.Style
import io.tormera.android.ui.theme.color

@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.setModifier(style: Style?): Modifier {
    // The order of the chain matters: size comes first, then background and border, then padding
    // last, so the padding insets content inside the painted background and border.
    var modifier: Modifier = Modifier

    style?.platformStyle?.android?.style?.width?.let {
        modifier = modifier.width(it.dp)
    }

    style?.platformStyle?.android?.style?.height?.let {
        modifier = modifier.height(height = it.dp)
    }
    // Only an explicit true triggers this, and it is added after any fixed width, so both stay in
    // the chain.
    if (style?.platformStyle?.android?.style?.maxWidth == true)
        modifier = modifier.fillMaxWidth()

    if (style?.platformStyle?.android?.style?.maxHeight == true)
        modifier = modifier.fillMaxHeight()
    style?.commonStyle?.backgroundColor?.let {
        modifier = modifier.background(it.color)
    }

    style?.platformStyle?.android?.style?.border?.let { border ->
        if (border.alignment.isNullOrEmpty()) {
            // A missing width, color or radius falls back to 0 dp, black and square corners.
            modifier = modifier.border(
                border.width?.dp ?: 0.dp,
                border.color?.let {
                    it.color
                } ?: Color.Black,
                RoundedCornerShape((border.radius ?: 0f).dp)
            )
        } else {
            // drawBehind paints beneath the content, and an alignment other than the four handled
            // strings draws nothing.
            modifier = modifier.drawBehind {
                val width = border.width ?: 0
                // Stroke width in pixels, scaled by the system display density
                val scale = Resources.getSystem()?.displayMetrics?.density ?: 1f
                // For example, width 2 at density 3 gives 0.5 + 6 = 6.5 px, and a missing width
                // still yields a 0.5 px line.
                val thickness = (0.5f + width.toFloat() * scale)
                // Moving the line up by half the stroke keeps the bottom line fully inside the
                // bounds.
                val y = size.height - thickness / 2
                val borderColor: Color = border.color?.let {
                    it.color
                } ?: Color.Black

                when (border.alignment) {
                    "bottom" -> {
                        drawLine(
                            borderColor,
                            start = Offset(0f, y),
                            end = Offset(size.width, y),
                            strokeWidth = thickness,
                        )
                    }

                    "top" -> {
                        drawLine(
                            borderColor,
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            strokeWidth = thickness,
                        )
                    }

                    "start" -> {
                        drawLine(
                            borderColor,
                            start = Offset(0f, 0f),
                            end = Offset(0f, y),
                            strokeWidth = thickness,
                        )
                    }

                    "end" -> {
                        drawLine(
                            borderColor,
                            start = Offset(size.width, 0f),
                            end = Offset(size.width, y),
                            strokeWidth = thickness,
                        )
                    }
                }
            }
        }
    }

    val padding = style?.platformStyle?.android?.style?.padding
    // Left and right map to start and end, so they swap in right-to-left layouts, and each missing
    // side becomes 0 dp.
    modifier = modifier.padding(
        start = (padding?.left ?: 0).dp,
        top = (padding?.top ?: 0).dp,
        end = (padding?.right ?: 0).dp,
        bottom = (padding?.bottom ?: 0).dp
    )
    return modifier
}


@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.setSize(style: Style?): Modifier {
    // These are the same size steps as in setModifier, without background, border or padding.
    var modifier: Modifier = Modifier
    style?.platformStyle?.android?.style?.width?.let {
        modifier = modifier.width(it.dp)
    }

    style?.platformStyle?.android?.style?.height?.let {
        modifier = modifier.height(height = it.dp)
    }
    if (style?.platformStyle?.android?.style?.maxWidth == true)
        modifier = modifier.fillMaxWidth()

    if (style?.platformStyle?.android?.style?.maxHeight == true) {
        modifier = modifier.fillMaxHeight()
    }
    return modifier
}

@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.setPadding(padding: io.tormera.android.data.models.v1.Padding?): Modifier {
    // A null padding gives zero padding on every side.
    val modifier = Modifier
    return modifier.padding(
        start = (padding?.left ?: 0).dp,
        top = (padding?.top ?: 0).dp,
        end = (padding?.right ?: 0).dp,
        bottom = (padding?.bottom ?: 0).dp
    )
}
