package alignment

import io.tormera.android.utils.Constants

/**
 * The one session of the flow: where the server is, which flow runs, the parameters it starts with,
 * the session id every request carries and the node the last response ended on.
 */
object Session {
    var baseUrl: String = Constants.BASE_URL
    var flowUuid: String = Constants.flowUuid
    var initialParams: HashMap<String, String> = HashMap(Constants.initialParams)
    var nodeUuid: String = ""
    private var id: String = Constants.uuid

    /** The same session, under the names its callers use. */
    val store get() = this
    val instance get() = this

    fun flowUuid() = flowUuid
    fun initialParams() = initialParams
    fun sessionId() = id
    fun generateId() = id

    fun setUuid(uuid: String) {
        id = uuid
    }

    fun setSessionId(uuid: String) = setUuid(uuid)
    fun save(uuid: String) = setUuid(uuid)
}
