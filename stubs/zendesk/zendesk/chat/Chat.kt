// Stand-in for the Zendesk SDK (not served by any registry): only the members this project calls.
package zendesk.chat

import android.content.Context

/**
 * The chat singleton. It keeps the providers configuration so that the messaging screen can show
 * the visitor it was given.
 */
enum class Chat {
    INSTANCE;

    var chatProvidersConfiguration: ChatProvidersConfiguration? = null
        private set

    fun init(context: Context, accountKey: String, appId: String) {
    }

    fun setChatProvidersConfiguration(configuration: ChatProvidersConfiguration) {
        chatProvidersConfiguration = configuration
    }
}
