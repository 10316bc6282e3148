package app.repo

import alignment.Session
import com.sun.net.httpserver.HttpServer
import io.tormera.android.data.network.ApiClient
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException

/** A JDK HttpServer on 127.0.0.1 that answers the requests, in turn, with the given code and body. */
class ReplyServer(vararg replies: Pair<Int, String>) : AutoCloseable {
    private val queue = ArrayDeque(replies.toList())
    val bodies = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).apply {
        createContext("/") { ex ->
            bodies += String(ex.requestBody.readBytes())
            val (code, body) = synchronized(queue) { queue.removeFirst() }
            ex.responseHeaders.set("Content-Type", "application/json")
            ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.toByteArray().size.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}

// Under Robolectric as well: a plain JVM test would load android.os.Build outside the sandbox
// (through kotlinx.coroutines) and break the Robolectric tests that run after it in the same JVM.
@RunWith(RobolectricTestRunner::class)
class ContentRepositoryTest {
    @Test
    fun errorBodyBecomesContentErrorAndAnyOtherFailureAnException() = runBlocking {
        val repo = ReplyServer(
            400 to """{"success":false,"errorMessage":"Unknown flow: x"}""", 502 to "<html>Bad gateway</html>",
            400 to """{"success":false,"errorMessage":"Cannot go back, no previous node"}""", 500 to ""
        ).use { server ->
            Session.baseUrl = server.url
            val repo = ContentRepository(ApiClient.SERVICE)
            assertEquals("Unknown flow: x", (repo.loadContent(mapOf()) as ContentErrorResult).error.errorMessage)
            assertEquals(502, ((repo.loadContent(mapOf()) as ExceptionResult).exception as HttpException).code())
            assertEquals("Cannot go back, no previous node", (repo.goBack() as ContentErrorResult).error.errorMessage)
            assertEquals(500, ((repo.goBack() as ExceptionResult).exception as HttpException).code())
            repo
        }
        // The server is gone: the failed connection is an ExceptionResult too.
        assertTrue(repo.loadContent(mapOf()) is ExceptionResult)
    }

    @Test
    fun unauthorizedIsRetriedOnceThenReturnedAsError() = runBlocking {
        val expired = 401 to """{"success":false,"errorMessage":"Session expired"}"""
        ReplyServer(expired, expired).use { server ->
            Session.baseUrl = server.url
            val result = ContentRepository(ApiClient.SERVICE).loadContent(mapOf())
            assertEquals("Session expired", (result as ContentErrorResult).error.errorMessage)
            assertEquals(2, server.bodies.size)
        }
        // Runs what the retry's clearing of the store queued, or Compose's main dispatcher is left stuck for later tests.
        ShadowLooper.idleMainLooper()
    }
}
