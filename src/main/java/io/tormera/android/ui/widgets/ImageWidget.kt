/*
 * Draws an image element described by a Screen object, from either inline base64 data or a remote
 * URL. The element's variable key is looked up in the shared map. When an entry exists, it is
 * decoded into a bitmap and drawn directly. Otherwise Coil loads the element's data URL through
 * the ambient image loader. Both branches get the same modifier, alignment and content scale from
 * the Android platform style.
 */
package io.tormera.android.ui.widgets

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.utils.setAlignment
import io.tormera.android.utils.setContentScale
import io.tormera.android.viewModel.map

@Composable
fun ImageWidget(viewObject: Screen) {
  // The style's margin becomes padding on the outer box, so it spaces the image from its
  // neighbours.
  val padding = viewObject.style?.platformStyle?.android?.style?.margin
  Box(modifier = Modifier.setPadding(padding = padding), contentAlignment = Alignment.TopStart) {
    // A base64 image stored under the variable key takes precedence over the URL.
    val base64OfImage = map[viewObject.variable?.key]
    if (base64OfImage != null) {
      // Base64.decode throws IllegalArgumentException on malformed input, so the map entry must
      // hold valid base64.
      val decodedString: ByteArray = Base64.decode(base64OfImage, Base64.DEFAULT)
      val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
      val bitmap = decodedByte.asImageBitmap()
      Image(
        bitmap = bitmap,
        "bitmap",
        modifier = Modifier.setModifier(viewObject.style),
        alignment = setAlignment(viewObject.style?.platformStyle?.android?.style?.alignment),
        contentScale = setContentScale(viewObject.style?.platformStyle?.android?.style?.contentScale),
        alpha = DefaultAlpha
      )
    } else {
      val painter =
        rememberImagePainter(
          imageLoader = LocalImageLoader.current,
          request = ImageRequest.Builder(LocalContext.current).data(viewObject.data?.url).build()
        )
      Image(
        painter = painter,
        "url",
        modifier = Modifier.setModifier(viewObject.style),
        alignment = setAlignment(viewObject.style?.platformStyle?.android?.style?.alignment),
        contentScale = setContentScale(viewObject.style?.platformStyle?.android?.style?.contentScale),
        alpha = DefaultAlpha
      )
    }
  }
}
