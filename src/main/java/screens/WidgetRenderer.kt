/*
 * Picks the composable for one v2 Screen widget by its type string and connects it to state and
 * callbacks. The outlined field, textarea and dropdown get handlers that write into VariableStore,
 * and buttons get a ButtonClickAction built from launchAction. File uploads receive cb and ratings
 * receive cbr. Containers go back to ScreenRenderer.render with all three callbacks.
 */
package screens

import alignment.ActionType
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalUriHandler
import app.button.FilePickerContent
import app.button.RatingBar
import app.button.DatePickerScreen
import app.button.ScreenButton
import app.button.ScreenTitle
import app.button.TextFieldScreen
import app.button.TextInputScreen
import app.button.VariableDropdownField
import app.button.renderCheckbox
import app.button.renderIconOrImage
import app.button.renderRadioButton
import app.button.renderTimePickerField
import io.tormera.android.data.models.v2.Screen

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun renderWidget(widget: Screen, launchAction: (ActionType, Any?) -> Unit, cb: (Any?) -> Unit, cbr: (Any?) -> Unit) {

    // CompositionLocals can only be read during composition, so the URI handler is fetched here
    // and passed into ButtonClickAction.
    val uriHandler = LocalUriHandler.current


    // There is no else branch, so a null or unlisted type renders nothing.
    when (widget.type) {

        "outlinedTextField" -> {
            TextInputScreen.RenderTextInput(viewObject = widget, onTextChange = OutlinedTextFieldChangeHandler(widget))
        }

        "fileupload" -> {
            FilePickerContent(widget, cb)
        }
        "button" -> {

            ScreenButton(viewObject = widget, onClick = ButtonClickAction(widget, uriHandler, launchAction))
        }

        "textfield" -> {

            // Plain text fields get FeedbackStateUpdater rather than TextAreaChangeHandler.
            TextFieldScreen(widget, FeedbackStateUpdater(widget))
        }

        "textarea" -> {

            // Same composable as "textfield"; only the change handler differs, so textarea text
            // also lands in the values map.
            TextFieldScreen(widget, TextAreaChangeHandler(widget))
        }

        "rating" -> {
            RatingBar(widget, cbr)
        }

        "dropdown" -> {

            VariableDropdownField(widget, DropdownChangeHandler(widget))
        }

        "container" -> {

            ScreenRenderer.render(widget, launchAction, cb, cbr)
        }

        "date" -> {

            // Date, time, image, radio and checkbox widgets receive only the Screen, with no
            // change callback from here.
            DatePickerScreen.RenderDatePicker(widget)
        }

        "text" -> {

            ScreenTitle(viewObject = widget)
        }

        "time" -> {

            renderTimePickerField(widget)
        }


        "image" -> {

            renderIconOrImage(widget)
        }


        "radio" -> {

            renderRadioButton(widget)
        }

        "checkbox" -> {

            renderCheckbox(widget)
        }

    }
}
