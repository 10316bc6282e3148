/*
 * Draws either a built-in Material icon or a remotely loaded image for a screen element, inside a
 * Box that carries the style's margin. The style's icon name picks the icon. When that name
 * matches none of the three known strings, or is null, the element's data url is handed to Coil
 * and shown as an image instead.
 */
package app.button

import io.tormera.android.utils.setAlignment
import io.tormera.android.utils.setContentScale
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowBack
import androidx.compose.material.icons.sharp.ArrowForwardIos
import androidx.compose.material.icons.sharp.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.tormera.android.ui.theme.color
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import io.tormera.android.data.models.v2.Screen

@Composable
fun renderIconOrImage(viewObject: Screen) {
    val style = viewObject.platform?.android?.style
    Box(modifier = Modifier.applyMargin(style)) {

        // Only these exact strings map to icons. Any other value, or a missing style, gives null
        // and so takes the image path.
        val icon = when (style?.iconName) {
            "Icons.Sharp.ArrowBack" -> Icons.Sharp.ArrowBack
            "Icons.Sharp.Close" -> Icons.Sharp.Close
            "Icons.Sharp.ArrowForwardIos" -> Icons.Sharp.ArrowForwardIos
            else -> null
        }

        if (icon != null) {
            // A missing tint falls back to black, written as a hex string and turned into a Color
            // by the theme's color extension.
            Icon(
                imageVector = icon,
                contentDescription = "icon",
                modifier = Modifier.applyStyle(style),
                tint = (style?.tint ?: "#000000").color
            )
        } else {
            // No known icon name: load the image from the data url instead
            val painter = rememberImagePainter(
                request = ImageRequest.Builder(LocalContext.current)
                    .data(viewObject.data?.url)
                    .build()
            )

            Image(
                painter = painter,
                contentDescription = "url",
                modifier = Modifier.applyStyle(style),
                alignment = setAlignment(style?.alignment),
                contentScale = setContentScale(style?.contentScale)
            )
        }
    }
}
