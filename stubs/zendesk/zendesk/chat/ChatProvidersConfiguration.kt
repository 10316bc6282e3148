// Stand-in for the Zendesk SDK (not served by any registry): only the members this project calls.
package zendesk.chat

/**
 * What chat knows of the visitor, made with builder().
 */
class ChatProvidersConfiguration private constructor(val visitorInfo: VisitorInfo?) {

    class Builder {
        private var visitorInfo: VisitorInfo? = null

        fun withVisitorInfo(visitorInfo: VisitorInfo?) = apply { this.visitorInfo = visitorInfo }
        fun build() = ChatProvidersConfiguration(visitorInfo)
    }

    companion object {
        fun builder() = Builder()
    }
}
