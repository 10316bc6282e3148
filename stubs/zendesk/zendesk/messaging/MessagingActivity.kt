// Stand-in for the Zendesk SDK (not served by any registry): only the members this project calls.
package zendesk.messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import zendesk.chat.Chat
import zendesk.chat.ChatEngine
import zendesk.configurations.Configuration

/**
 * The messaging screen. It shows, as text, the name, email and phone of the visitor that chat was
 * given when it was opened.
 */
class MessagingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = listOf(NAME, EMAIL, PHONE).joinToString("\n") { intent.getStringExtra(it).orEmpty() }
        })
    }

    class Builder {
        private var engines: List<ChatEngine> = listOf()

        fun withEngines(vararg engines: ChatEngine) = apply { this.engines = engines.toList() }

        /**
         * Starts the messaging screen with the visitor of Chat.INSTANCE; from a context that is no
         * activity it starts in a new task.
         */
        fun show(context: Context, vararg configurations: Configuration) {
            val visitor = Chat.INSTANCE.chatProvidersConfiguration?.visitorInfo
            val intent = Intent(context, MessagingActivity::class.java)
                .putExtra(NAME, visitor?.name)
                .putExtra(EMAIL, visitor?.email)
                .putExtra(PHONE, visitor?.phoneNumber)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        const val NAME = "name"
        const val EMAIL = "email"
        const val PHONE = "phone"

        fun builder() = Builder()
    }
}
