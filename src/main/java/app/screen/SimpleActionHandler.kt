/*
 * Dispatches actions like ChatActionHandler for navigation, CLOSE and CALL_BACK. For ZENDESK it
 * only opens MessagingActivity with the chat engine and agent availability off, using the
 * activity's application context. It does not initialise Chat or set visitor information first.
 */
package app.screen

import android.app.Activity
import alignment.ActionType
import alignment.Session
import io.tormera.android.data.models.ActionData
import app.state.VariableStore
import app.state.FlowViewModel
import java.util.UUID
import zendesk.chat.ChatConfiguration
import zendesk.chat.ChatEngine
import zendesk.configurations.Configuration
import zendesk.messaging.MessagingActivity

class SimpleActionHandler(
    private val viewModel: FlowViewModel,
    private val activity: Activity?,
    private val onCallBack: ((ActionData?) -> Unit)?
) {
    /**
     * Only CALL_BACK reads data; action types not listed fall through to the empty else branch.
     */
    operator fun invoke(type: ActionType, data: Any?) {
        when (type) {
            ActionType.GO_BACK -> viewModel.goBack()
            // State is reset in the same order as in ChatActionHandler: stored pages and history,
            // both v1 screens, then a new random session id, then the activity finishes if one is
            // present.
            ActionType.CLOSE -> {
                // Clear state and history
                VariableStore.pages.clear()
                VariableStore.history.clear()
                viewModel.screenV1.value = null
                viewModel.altScreenV1.value = null

                // Start a new session id
                val newSession = UUID.randomUUID().toString()
                Session.sessionId = newSession

                // Finish the hosting activity
                activity?.finish()
            }
            ActionType.NEXT_PAGE -> viewModel.nextPage()
            ActionType.NEXT_PAGE_ALERT -> viewModel.nextPage(true)
            // A payload that is not an ActionData reaches the callback as null; a missing callback
            // means nothing runs.
            ActionType.CALL_BACK -> onCallBack?.invoke(data as? ActionData)
            ActionType.ZENDESK -> {
                // This uses the application context rather than the activity itself. A null
                // activity or a null application context skips the branch entirely.
                activity?.applicationContext?.let { context ->
                    MessagingActivity.builder()
                        .withEngines(ChatEngine.engine())
                        .show(
                            context,
                            *arrayOf<Configuration>(
                                ChatConfiguration.builder()
                                    .withAgentAvailabilityEnabled(false)
                                    .build()
                            )
                        )
                }
            }
            else -> {}
        }
    }
}
