package alignment

import app.state.VariableStore
import io.tormera.android.data.models.Action
import io.tormera.android.data.models.Variable
import java.net.URLEncoder

object ComposeValueMappers {
    /**
     * Turns the action of a v1 or v2 screen into one launcher call, as onClickAction does for the
     * fragment: "alert" and an unknown type store the variable's value before the next page,
     * "callback" hands on the action data, and phone, sms and email without a target launch
     * nothing.
     */
    fun handleAction(action: Action?, variable: Variable?, launcher: (ActionType, Any?) -> Unit) {
        // Reset on every click so that only an "alert" action leaves the dialog open.
        VariableStore.visibleState().value = false
        val data = action?.actionData
        when (action?.actionType) {
            "alert" -> {
                VariableStore.values[variable?.key] = variable?.value
                VariableStore.visibleState().value = true
                launcher(ActionType.NEXT_PAGE_ALERT, null)
            }
            "callback" -> launcher(ActionType.CALL_BACK, data)
            "link" -> data?.url?.let { launcher(ActionType.OPEN_BROWSER, it) }
            "phone" -> data?.phoneNum?.let { launcher(ActionType.OPEN_BROWSER, "tel:$it") }
            "email" -> data?.email?.let {
                launcher(ActionType.OPEN_BROWSER, "mailto:$it?subject=" + URLEncoder.encode(data.value.orEmpty(), "utf-8"))
            }
            "sms" -> data?.phoneNum?.let {
                launcher(ActionType.OPEN_BROWSER, "sms:$it?body=" + URLEncoder.encode(data.value.orEmpty(), "utf-8"))
            }
            "pickImage" -> launcher(ActionType.PICK_IMAGE, null)
            "goBack" -> launcher(ActionType.GO_BACK, null)
            "close" -> launcher(ActionType.CLOSE, null)
            "zendesk" -> launcher(ActionType.ZENDESK, null)
            else -> {
                VariableStore.values[variable?.key] = variable?.value
                launcher(ActionType.NEXT_PAGE, null)
            }
        }
    }
}
