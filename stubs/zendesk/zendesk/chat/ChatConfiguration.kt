// Stand-in for the Zendesk SDK (not served by any registry): only the members this project calls.
package zendesk.chat

import zendesk.configurations.Configuration

/**
 * The chat screen's options, made with builder().
 */
class ChatConfiguration private constructor(val agentAvailabilityEnabled: Boolean) : Configuration {

    class Builder {
        private var agentAvailabilityEnabled = true

        fun withAgentAvailabilityEnabled(enabled: Boolean) = apply { agentAvailabilityEnabled = enabled }
        fun build() = ChatConfiguration(agentAvailabilityEnabled)
    }

    companion object {
        fun builder() = Builder()
    }
}
