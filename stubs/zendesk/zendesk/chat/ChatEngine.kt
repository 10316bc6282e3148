// Stand-in for the Zendesk SDK (not served by any registry): only the members this project calls.
package zendesk.chat

/**
 * The engine the messaging screen talks through.
 */
class ChatEngine private constructor() {

    companion object {
        fun engine() = ChatEngine()
    }
}
