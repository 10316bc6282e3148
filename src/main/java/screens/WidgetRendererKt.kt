package screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalUriHandler
import app.button.FilePickerContent
import app.button.RatingBar
import app.button.RenderDatePicker
import app.button.ScreenButton
import app.button.ScreenTitle
import app.button.TextFieldComposables
import app.button.TextInputScreen
import app.button.VariableDropdownField
import app.button.renderCheckbox
import app.button.renderIconOrImage
import app.button.renderScreen
import app.button.renderTimePickerField
import io.tormera.android.data.models.v2.Screen

@ExperimentalComposeUiApi
@Composable
fun renderWidget(widget: Screen, launchAction: (Any?, Any?) -> Unit, cb: (Any?) -> Unit, cbr: (Any?) -> Unit) {

    // Read here because a composition local is only reachable inside a composable, then handed to
    // button clicks.
    val uriHandler = LocalUriHandler.current


    // An unrecognised widget.type matches no branch and draws nothing.
    when (widget.type) {

        "outlinedTextField" -> {
            TextInputScreen.RenderTextInput(screen = widget, onTextChange = OutlinedTextFieldChangeHandler(widget))
        }

        "fileupload" -> {
            FilePickerContent(widget, cb)
        }
        "button" -> {

            ScreenButton(screen = widget, onclick = ButtonClickAction(widget, uriHandler, launchAction))
        }

        "textfield" -> {

            TextFieldComposables.TextFieldScreen(widget, FeedbackStateUpdater(widget))
        }

        "textarea" -> {

            // Same composable as "textfield"; only the change handler differs, so textarea text
            // also lands in variables.
            TextFieldComposables.TextFieldScreen(widget, TextAreaChangeHandler(widget))
        }

        "rating" -> {
            RatingBar(widget, cbr)
        }

        "dropdown" -> {

            VariableDropdownField(widget, DropdownChangeHandler(widget))
        }

        "container" -> {

            // Containers recurse with the same callbacks so nested widgets keep their launch, file
            // and rating handlers.
            renderContainer(widget, launchAction, cb, cbr)
        }

        "date" -> {

            RenderDatePicker(widget)
        }

        "text" -> {

            ScreenTitle(screen = widget)
        }

        "time" -> {

            renderTimePickerField(widget)
        }


        "image" -> {

            renderIconOrImage(widget)
        }


        "radio" -> {

            renderScreen(widget)
        }

        "checkbox" -> {

            renderCheckbox(widget)
        }

    }
}
