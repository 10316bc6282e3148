/*
 * Maps an ActionType and an optional payload to flow navigation, a session reset, a host callback
 * or a Zendesk chat session. Navigation goes to FlowViewModel. Closing wipes VariableStore pages
 * and history, clears both v1 screens, assigns a fresh random session id and finishes the
 * activity. For ZENDESK it initialises the Chat SDK with the stored channel key, attaches visitor
 * details from VariableStore.zendesk and opens MessagingActivity with agent availability turned
 * off. Action types not listed fall into the empty else branch and are ignored.
 */
package app.screen

import android.app.Activity
import alignment.ActionType
import alignment.Session
import io.tormera.android.data.models.ActionData
import app.state.VariableStore
import app.state.FlowViewModel
import java.util.UUID
import zendesk.chat.Chat
import zendesk.chat.ChatConfiguration
import zendesk.chat.ChatEngine
import zendesk.chat.ChatProvidersConfiguration
import zendesk.chat.VisitorInfo
import zendesk.configurations.Configuration
import zendesk.messaging.MessagingActivity

class ChatActionHandler(
    private val viewModel: FlowViewModel,
    private val activity: Activity?,
    private val onCallBack: ((ActionData?) -> Unit)?
) {
    /**
     * Only CALL_BACK reads data; every other branch ignores it.
     */
    operator fun invoke(type: ActionType, data: Any?) {
        when (type) {
            ActionType.GO_BACK -> viewModel.goBack()
            ActionType.CLOSE -> {
                // Clear state and history
                VariableStore.pages.clear()
                VariableStore.history.clear()
                viewModel.screenV1.value = null
                viewModel.altScreenV1.value = null

                // Start a new session id
                val newSession = UUID.randomUUID().toString()
                // A random UUID string, 36 characters with hyphens, so any later flow runs under
                // an id unrelated to the old one.
                Session.sessionId = newSession

                // Finish the hosting activity
                activity?.finish()
            }
            ActionType.NEXT_PAGE -> viewModel.nextPage()
            // This is the same as NEXT_PAGE except that it passes true to nextPage.
            ActionType.NEXT_PAGE_ALERT -> viewModel.nextPage(true)
            // This is a safe cast: if data is not an ActionData, the callback still runs but
            // receives null. If no callback was supplied, nothing happens.
            ActionType.CALL_BACK -> onCallBack?.invoke(data as? ActionData)
            ActionType.ZENDESK -> {
                // The branch needs a non-null activity; with a null activity the whole ZENDESK
                // branch does nothing.
                activity?.let { act ->
                    Chat.INSTANCE.init(act, VariableStore.zendesk?.channel_key_android ?: "", "ZENDESK_APP_ID")

                    // Each field is null when VariableStore.zendesk is null.
                    val visitorInfo = VisitorInfo.builder()
                        .withName(VariableStore.zendesk?.name)
                        .withEmail(VariableStore.zendesk?.email)
                        .withPhoneNumber(VariableStore.zendesk?.phone)
                        .build()

                    // The visitor info is wrapped in a providers configuration and set on
                    // Chat.INSTANCE after init and before MessagingActivity is shown.
                    val chatProviders = ChatProvidersConfiguration.builder()
                        .withVisitorInfo(visitorInfo)
                        .build()
                    Chat.INSTANCE.setChatProvidersConfiguration(chatProviders)

                    // The spread operator passes the single-element Configuration array as the
                    // vararg argument of show.
                    MessagingActivity.builder()
                        .withEngines(ChatEngine.engine())
                        .show(
                            act,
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
