/*
 * Draws one screen element as either a Material icon or a remotely loaded image, inside a Box
 * padded by the element's Android margin. The Android style's icon name is matched against three
 * exact strings. A match draws a tinted Icon, and any other value, including null, loads data.url
 * through Coil and draws it with Image. Both branches build their modifier from the same
 * setModifier call on the whole style, so size and decoration rules are shared.
 */
package app.screen3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.material.icons.sharp.ArrowForwardIos
import androidx.compose.material.icons.sharp.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.platform.LocalContext
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import io.tormera.android.utils.setAlignment
import io.tormera.android.utils.setContentScale
import io.tormera.android.ui.theme.color
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding

object ScreenView {
    @Composable
    fun render(viewObject: Screen) {
        // The margin may be null and is passed to setPadding unchanged.
        val margin = viewObject.style?.platformStyle?.android?.style?.margin
        Box(
            modifier = Modifier.setPadding(margin),
            contentAlignment = Alignment.TopStart,
        ) {
            val iconName = viewObject.style?.platformStyle?.android?.style?.iconName
            // Matching is exact, so "Icons.Sharp.Close" selects the close icon, while
            // "icons.sharp.close", an unknown name or no name yields null and sends rendering to
            // the image branch.
            val iconVector = when (iconName) {
                "Icons.Sharp.ArrowBack" -> Icons.Sharp.ArrowBack
                "Icons.Sharp.Close" -> Icons.Sharp.Close
                "Icons.Sharp.ArrowForwardIos" -> Icons.Sharp.ArrowForwardIos
                else -> null
            }
            // A known icon name wins; otherwise the image is loaded from the data URL
            when {
                iconVector != null -> {
                    // The tint is a color string, and a missing tint falls back to "#000000"
                    // before the color extension converts it.
                    val iconTint = viewObject.style?.platformStyle?.android?.style?.tint ?: "#000000"
                    Icon(
                        modifier = Modifier.setModifier(
                            viewObject.style,
                        ),
                        imageVector = iconVector,
                        contentDescription = "icon",
                        tint = iconTint.color,
                    )
                }
                else -> {
                    // The URL may be null; the request is still built and handed to the painter.
                    val url = viewObject.data?.url
                    // The painter uses the Context and ImageLoader supplied by the current
                    // composition locals.
                    val painter = rememberImagePainter(
                        request = ImageRequest.Builder(LocalContext.current)
                            .data(url)
                            .build(),
                        imageLoader = LocalImageLoader.current,
                    )

                    // Alignment and content scale come from raw style values, while alpha stays
                    // fixed at the default full opacity.
                    Image(
                        modifier = Modifier.setModifier(
                            viewObject.style,
                        ),
                        painter = painter,
                        contentDescription = "url",
                        alignment = setAlignment(viewObject.style?.platformStyle?.android?.style?.alignment),
                        contentScale = setContentScale(viewObject.style?.platformStyle?.android?.style?.contentScale),
                        alpha = DefaultAlpha,
                    )
                }
            }
        }
    }
}
