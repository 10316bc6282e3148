/*
 * Runs FlowViewModel against a ReplyServer whose queued replies answer the requests in order. The
 * first load starts when the view model is built, then each goBack or nextPage takes the next
 * reply. Every call is followed by settle, so the next assertion sees the finished load. The
 * asserts then read VariableStore, the recorded request bodies, or errorMessage.
 */
package app.state

import alignment.Session
import app.repo.ReplyServer
import com.google.gson.Gson
import io.tormera.android.FlowTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The rules of ScreenLoader and GoBackLoader, through FlowViewModel against a server of set replies. */
@RunWith(RobolectricTestRunner::class)
class ScreenLoaderTest : FlowTest() {
    /**
     * A successful reply with one manifest of the given type and json, and a lineage of node n1.
     * The json may be null, and details fills errorDetails.
     */
    private fun reply(json: String?, type: String = "COMMON", details: String? = null) = 200 to Gson().toJson(
        mapOf("success" to true, "errorDetails" to details, "manifests" to listOf(mapOf("type" to type, "json" to json)),
            "lineage" to listOf(mapOf("nodeUuid" to "n1")))
    )

    /**
     * Runs the main looper until loading turns false, giving up after five seconds. A load that
     * never ends then makes the asserts fail instead of hanging the test.
     */
    private fun FlowViewModel.settle() = apply {
        val end = System.currentTimeMillis() + 5000
        while (loading.value && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
    }

    private fun viewModel(server: ReplyServer): FlowViewModel {
        Session.baseUrl = server.url
        // Building the view model starts its first load, which takes the first queued reply.
        return FlowViewModel().settle()
    }

    @Test
    fun defaultsOfScreenVariablesGoIntoValuesAndAreSent() {
        val screen = """{"variables":[{"name":"a","defaultValue":"x"},{"name":"b"}],"platform":{}}"""
        ReplyServer(reply(screen), reply(screen), reply(screen)).use { server ->
            val viewModel = viewModel(server)
            assertEquals(mapOf("a" to "x"), VariableStore.values.toMap())
            // Clearing the values proves that the defaults seen after goBack come from the
            // reloaded screen, not from the first load.
            VariableStore.values.clear()
            viewModel.goBack(); viewModel.settle()
            assertEquals(mapOf("a" to "x"), VariableStore.values.toMap())
            viewModel.nextPage(); viewModel.settle()
            // b has no default, so only a appears in the sent userInputs. The failure message is
            // the whole body.
            assertTrue(server.bodies.last(), server.bodies.last().contains(""""userInputs":{"a":"x"}"""))
        }
    }

    @Test
    fun withoutUsableCommonScreenErrorDetailsWinElseCommonJsonNotFound() {
        val broken = """{"views":"none"}"""
        ReplyServer(
            reply("{}", "OTHER"), reply(null, "OTHER", "Flow closed"), reply(broken),
            reply("{}", "OTHER"), reply(null, "OTHER", "No way back"), reply(broken)
        ).use { server ->
            val viewModel = viewModel(server)
            // Five steps plus the first load make six requests for six replies, so messages has
            // six entries.
            val steps = listOf({ viewModel.nextPage() }, { viewModel.nextPage() }, viewModel::goBack, viewModel::goBack, viewModel::goBack)
            val messages = listOf(viewModel.errorMessage.value) + steps.map { it(); viewModel.settle().errorMessage.value }
            val notFound = "COMMON JSON not found"
            // Each direction gets three replies: one without a COMMON manifest or details, one
            // with details, and one whose COMMON json is no usable screen. Only errorDetails text
            // replaces the fixed message.
            assertEquals(listOf(notFound, "Flow closed", notFound, notFound, "No way back", notFound), messages)
        }
    }
}
