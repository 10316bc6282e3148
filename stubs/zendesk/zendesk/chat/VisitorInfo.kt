// Stand-in for the Zendesk SDK (not served by any registry): only the members this project calls.
package zendesk.chat

/**
 * The visitor's name, email and phone number, made with builder().
 */
class VisitorInfo private constructor(val name: String?, val email: String?, val phoneNumber: String?) {

    class Builder {
        private var name: String? = null
        private var email: String? = null
        private var phoneNumber: String? = null

        fun withName(name: String?) = apply { this.name = name }
        fun withEmail(email: String?) = apply { this.email = email }
        fun withPhoneNumber(phoneNumber: String?) = apply { this.phoneNumber = phoneNumber }
        fun build() = VisitorInfo(name, email, phoneNumber)
    }

    companion object {
        fun builder() = Builder()
    }
}
