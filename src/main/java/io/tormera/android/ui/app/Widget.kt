/*
 * Renders one Screen element as a Compose widget picked by its type string, and writes input from
 * the input widgets into the shared map under the element's variable key. Button clicks go through
 * onClickAction. Image picking and opening a browser are handled here, and all other launch types
 * are passed to launchAction. A container element recurses through Container with the same
 * launchAction.
 */
package io.tormera.android.ui.app

import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.ButtonWidget
import io.tormera.android.ui.widgets.DropDownWidget
import io.tormera.android.ui.widgets.ImageWidget
import io.tormera.android.ui.widgets.OutlinedTextFieldWidget
import io.tormera.android.ui.widgets.RadioButton
import io.tormera.android.ui.widgets.RatingBar
import io.tormera.android.ui.widgets.TextFieldWidget
import io.tormera.android.ui.widgets.TextWidget
import io.tormera.android.ui.widgets.TimePicker
import io.tormera.android.utils.LaunchType
import io.tormera.android.utils.onClickAction
import io.tormera.android.utils.toBase64String
import io.tormera.android.viewModel.map

@Composable
fun Widget(widget: Screen, launchAction: (LaunchType, value: String?) -> Unit) {
    // Captured so the picker's result callback can reach the content resolver.
    val context = LocalContext.current
    // Picked images are stored Base64-encoded under the widget's variable key
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent(),
            onResult = { uri: Uri? ->
                uri?.let {
                    // ImageDecoder exists only from API 28, so older devices decode the picked
                    // image through the MediaStore getBitmap call.
                    val bitmap = if (Build.VERSION.SDK_INT < 28) {
                        MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                    } else {
                        val source =
                            ImageDecoder.createSource(context.contentResolver, uri)
                        ImageDecoder.decodeBitmap(source)
                    }
                    bitmap?.let { map.put(widget.variable?.key, it.toBase64String()) }
                }
            })
    val uriHandler = LocalUriHandler.current
    // Any type not listed renders nothing, and "textarea" uses the same TextFieldWidget as
    // "textfield".
    when (widget.type) {
        "outlinedTextField" -> OutlinedTextFieldWidget(widget) {
            map.put(widget.variable?.key, it)
        }
        "button" -> ButtonWidget(widget) {
            onClickAction(widget) { type, value ->
                when (type) {
                    LaunchType.PICK_IMAGE -> {
                        // The chosen image arrives in the launcher's onResult above, which decodes
                        // it and stores it; if the user cancels, the uri is null and nothing is
                        // stored.
                        launcher.launch("image/*")
                    }
                    LaunchType.OPEN_BROWSER -> {
                        // If onClickAction supplies a null value for OPEN_BROWSER, this throws a
                        // NullPointerException.
                        uriHandler.openUri(value!!)
                    }
                    else -> {
                        launchAction(type, value)
                    }
                }
            }

        }
        "textfield" -> TextFieldWidget(widget) {
            map.put(widget.variable?.key, it)
        }
        "textarea" -> {
            TextFieldWidget(widget) {
                map.put(widget.variable?.key, it)
            }
        }
        "rating" -> RatingBar(widget)
        "dropdown" -> DropDownWidget(widget) {
            map.put(widget.variable?.key, it)
        }
        "container" -> Container(widget, launchAction)
        "text" -> TextWidget(widget)
        "time" -> TimePicker(widget)
        "image" -> ImageWidget(widget)
        "radio" -> RadioButton(widget)
    }

}
