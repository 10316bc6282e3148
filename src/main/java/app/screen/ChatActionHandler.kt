package app.screen

import android.app.Activity
import alignment.ActionType
import alignment.Session as SessionHolder
import io.tormera.android.data.models.ActionData
import app.state.VariableStore as AppState
import app.state.FlowViewModel as ScreenViewModel
import java.util.UUID
import zendesk.chat.Chat
import zendesk.chat.ChatConfiguration
import zendesk.chat.ChatEngine
import zendesk.chat.ChatProvidersConfiguration
import zendesk.chat.VisitorInfo
import zendesk.configurations.Configuration
import zendesk.messaging.MessagingActivity

/**
 * Same dispatch as SimpleActionHandler, except ZENDESK first sets up chat with the stored visitor
 * details.
 */
class ChatActionHandler(
    private val viewModel: ScreenViewModel,
    private val activity: Activity?,
    private val onCallBack: ((ActionData?) -> Unit)?
) {
    operator fun invoke(type: ActionType, data: Any?) {
        when (type) {
            ActionType.GO_BACK -> viewModel.goBack()
            // Same teardown order as SimpleActionHandler: state first, then a new session id, then
            // finish.
            ActionType.CLOSE -> {
                // Clear state and history
                AppState.pages.clear()
                AppState.history.clear()
                viewModel.currentScreen.value = null
                viewModel.currentAlert.value = null

                // Start a new session id
                val newSession = UUID.randomUUID().toString()
                SessionHolder.store.save(newSession)

                // Finish the hosting activity
                activity?.finish()
            }
            ActionType.NEXT_PAGE -> viewModel.nextPage()
            ActionType.NEXT_PAGE_ALERT -> viewModel.nextPage(true)
            ActionType.CALL_BACK -> onCallBack?.invoke(data as? ActionData)
            ActionType.ZENDESK -> {
                // Chat is initialized and given visitor info before the messaging screen opens, so
                // the session starts with these details; with no activity nothing happens.
                activity?.let { act ->
                    Chat.INSTANCE.init(act, AppState.zendesk?.channel_key_android ?: "", "ZENDESK_APP_ID")

                    // Each field is null when AppState.zendesk is null.
                    val visitorInfo = VisitorInfo.builder()
                        .withName(AppState.zendesk?.name)
                        .withEmail(AppState.zendesk?.email)
                        .withPhoneNumber(AppState.zendesk?.phone)
                        .build()

                    val chatProviders = ChatProvidersConfiguration.builder()
                        .withVisitorInfo(visitorInfo)
                        .build()
                    Chat.INSTANCE.setChatProvidersConfiguration(chatProviders)

                    // Opens with the activity itself rather than the application context used by
                    // SimpleActionHandler.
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
