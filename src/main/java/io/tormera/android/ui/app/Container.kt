/*
 * Renders one Screen node as a Compose layout and recurses through Widget for each child node. The
 * layout kind comes from the node's Android containerType, then its type, then "scroll", and picks
 * a lazy column, row or column. A node with an action becomes clickable and goes through
 * onClickAction. Image picks and browser opens are handled here, and a picked image is written
 * into the shared map that the image launcher callback fills.
 */
package io.tormera.android.ui.app

import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.ui.widgets.setPadding
import io.tormera.android.utils.LaunchType
import io.tormera.android.utils.horizontalAlignment
import io.tormera.android.utils.horizontalArrangement
import io.tormera.android.utils.onClickAction
import io.tormera.android.utils.toBase64String
import io.tormera.android.utils.verticalAlignment
import io.tormera.android.utils.verticalArrangement
import io.tormera.android.viewModel.map

@Suppress("DEPRECATION")
@Composable
fun Container(rootView: Screen, launchAction: (LaunchType, data: String?) -> Unit) {
    // Captured during composition because the launcher callback runs later and needs the content
    // resolver.
    val context = LocalContext.current
    // Picked image is stored as Base64 under the screen's variable key
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                // A null uri, for example when the user cancels, skips everything and leaves the
                // map untouched. Below API 28 ImageDecoder does not exist, so the deprecated
                // MediaStore call is used, which is what the DEPRECATION suppression covers.
                val bitmap = if (Build.VERSION.SDK_INT < 28) {
                    MediaStore.Images.Media.getBitmap(context.contentResolver, it)
                } else {
                    val source = ImageDecoder.createSource(context.contentResolver, it)
                    ImageDecoder.decodeBitmap(source)
                }
                bitmap?.let {
                    map[rootView.variable?.key] = it.toBase64String()
                }
            }
        }
    val uriHandler = LocalUriHandler.current
    var childModifier: Modifier = Modifier
    // Padding is added before clickable, so the margin lies outside the clickable area.
    childModifier = childModifier.setPadding(rootView.style?.platformStyle?.android?.style?.margin)
    // Nodes without an action get no clickable modifier, so they don't consume taps.
    if (rootView.action != null) {
        childModifier = childModifier.clickable {
            onClickAction(rootView) { type, data ->
                when (type) {
                    // PICK_IMAGE and OPEN_BROWSER are handled here. Every other launch type goes
                    // to the caller's launchAction.
                    LaunchType.PICK_IMAGE -> launcher.launch("image/*")
                    // For OPEN_BROWSER, data must be a non-null URI string, or this throws.
                    LaunchType.OPEN_BROWSER -> uriHandler.openUri(data!!)
                    else -> launchAction(type, data)
                }
            }
        }
    }
    // containerType wins over type. For example, containerType "row" with type "column" renders a
    // Row, and both null gives "scroll". An unrecognised value such as "text" falls to else and
    // renders the node itself as a Widget.
    when (rootView.style?.platformStyle?.android?.style?.containerType ?: rootView.type ?: "scroll") {
        "scroll" -> Box(modifier = childModifier) {
            // This style-derived modifier sizes the inner layout, while childModifier (margin and
            // click) stays on the wrapping Box.
            var modifier: Modifier = Modifier.setModifier(rootView.style)
            val horizontalAlignment =
                horizontalAlignment(rootView.style?.platformStyle?.android?.style?.horizontalAlignment)
            val verticalArrangement =
                verticalArrangement(rootView.style?.platformStyle?.android?.style?.verticalArrangement)
            LazyColumn(
                modifier = modifier,
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment
            ) {
                // views takes precedence over children. If both are null, the list is empty and
                // nothing is drawn.
                val list = rootView.views ?: rootView.children ?: listOf()
                // Only the scroll case uses lazy items, composing children as they become visible.
                // Row and column compose every child in a loop.
                items(list) { screen ->
                    Widget(screen, launchAction)
                }
            }
        }
        "row" -> Box(modifier = childModifier) {
            var modifier: Modifier = Modifier.setModifier(rootView.style)
            val verticalAlignment = verticalAlignment(rootView.style?.platformStyle?.android?.style?.verticalAlignment)
            val horizontalArrangement =
                horizontalArrangement(rootView.style?.platformStyle?.android?.style?.horizontalArrangement)
            Row(
                modifier = modifier,
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = verticalAlignment
            ) {
                val list = rootView.views ?: rootView.children ?: listOf()
                for (screen in list) {
                    Widget(screen, launchAction)
                }
            }
        }
        "column", "container" -> Box(modifier = childModifier) {
            var modifier = Modifier.setModifier(rootView.style)
            val horizontalAlignment =
                horizontalAlignment(rootView.style?.platformStyle?.android?.style?.horizontalAlignment)
            val verticalArrangement =
                verticalArrangement(rootView.style?.platformStyle?.android?.style?.verticalArrangement)
            Column(
                modifier = modifier,
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment
            ) {
                val list = rootView.views ?: rootView.children ?: listOf()
                for (screen in list) {
                    Widget(screen, launchAction)
                }
            }
        }
        else -> Widget(rootView, launchAction)
    }
}
