/*
 * Maps one Screen node to a composable by matching its type string, and hands containers to
 * ScreenRenderer, which lets a whole screen tree render. Buttons get a ScreenActionInvoker built
 * with the current UriHandler. File uploads get cb and ratings get cbr. The other widgets receive
 * only the node or a store built from it.
 */
package app.screen2

import alignment.ActionType
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalUriHandler
import app.screen3.DatePickerField
import app.screen3.RadioWidget
import app.screen3.RatingBar
import app.screen3.CheckboxWidget
import app.screen3.ScreenView
import app.screen3.renderFilePicker
import app.screen3.TextFieldView
import app.screen3.TimePickerField
import app.screen3.VariableField
import app.screen3.VariableTextField
import app.screen3.renderText
import app.screen3.screenButton
import io.tormera.android.data.models.v1.Screen

@ExperimentalComposeUiApi
@Composable
fun render(
    widget: Screen,
    launchAction: (ActionType, Any?) -> Unit,
    cb: (Any?) -> Unit,
    cbr: (Any?) -> Unit
) {
    val uriHandler = LocalUriHandler.current

    // With no else branch, an unknown or null type renders nothing and raises no error.
    when (widget.type) {
        "text" -> renderText(widget)

        "button" ->
            screenButton(widget, ScreenActionInvoker(widget, uriHandler, launchAction))

        "textfield", "outlinedTextField" ->
            if (widget.type == "outlinedTextField")
                VariableTextField(widget, NonNullFeedbackStore(widget))
            else
                TextFieldView.renderTextField(widget, NullableFeedbackStore(widget))

        "textarea" -> TextFieldView.renderTextField(widget, FeedbackStore(widget))
        "fileupload" -> renderFilePicker(widget, cb)

        "rating" -> RatingBar(widget, cbr)
        "dropdown" -> VariableField(widget, VariableValueStore(widget))
        "container" -> ScreenRenderer.renderScreen(widget, launchAction, cb, cbr)
        "image" -> ScreenView.render(widget)

        "date" -> DatePickerField(widget)

        "time" -> TimePickerField(widget)

        "checkbox" -> CheckboxWidget.render(widget)
        "radio" -> RadioWidget.render(widget)
    }

}
