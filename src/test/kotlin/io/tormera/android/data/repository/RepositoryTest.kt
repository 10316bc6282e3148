/*
 * Calls Repository against the test FlowServer, or against a FetchApi whose goBack always throws,
 * and checks which Result variant comes back. It runs as a plain JUnit test with no Robolectric.
 * Before each test, Session gets the server's URL, flow-v1-fragment and a fresh session id, since
 * requests read them from there.
 */
package io.tormera.android.data.repository

import alignment.Session
import flowserver.FlowServer
import io.tormera.android.data.models.BodyParams
import io.tormera.android.data.models.ContentData
import io.tormera.android.data.network.ApiClient
import io.tormera.android.data.network.FetchApi
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** What Repository makes of the requests and of the errors they meet. */
class RepositoryTest {
    private val server = FlowServer()

    @Before
    fun start() {
        server.start()
        Session.baseUrl = server.url
        Session.flowUuid = "flow-v1-fragment"
        Session.sessionId = UUID.randomUUID().toString()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun fetchDataSendsOnlyValuesWithAKeyAndAValue() = runBlocking {
        // The entry with a null key and the entry with a null value are both left out, so the
        // server stores name alone.
        val result = Repository(ApiClient.SERVICE).fetchData(mapOf(null to "lost", "topic" to null, "name" to "Bob"))
        assertTrue(result is Repository.Result.Success)
        assertEquals(mapOf("name" to "Bob"), server.inputs(Session.sessionId))
    }

    @Test
    fun anErrorBodyIsToldApartFromAnErrorThatHasNone() = runBlocking {
        // Delegates every call to ApiClient.SERVICE except goBack. That call throws an
        // HttpException with the given status and text as the body, labelled text/html whatever
        // the text is.
        fun answering(code: Int, error: String) = Repository(object : FetchApi by ApiClient.SERVICE {
            override suspend fun goBack(body: BodyParams): ContentData = throw HttpException(
                Response.error<ContentData>(code, ResponseBody.create(MediaType.get("text/html"), error))
            )
        })
        // The body parses as an error JSON despite its text/html type, so the result is ErrorBody
        // carrying the message.
        val json = answering(400, """{"success":false,"errorMessage":"No node"}""").goBack()
        assertEquals("No node", (json as Repository.Result.ErrorBody).data.errorMessage)
        // A proxy's HTML page is no error body: the HTTP error itself is the failure.
        val html = answering(502, "<html>Bad gateway</html>").goBack()
        // The unparsed body leaves Failure holding the original HttpException with its status
        // code.
        assertEquals(502, ((html as Repository.Result.Failure).throwable as HttpException).code())
    }
}
