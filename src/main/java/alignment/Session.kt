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
    var sessionId: String = Constants.uuid
}
