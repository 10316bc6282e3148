package io.tormera.android

import alignment.Session
import start.FragmentHostActivity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.screen3.DownloadStatus
import app.state.VariableStore
import flowserver.FlowServer
import io.tormera.android.ui.app.TormeraActivity
import java.util.UUID
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * What the tests share: the flow server stand-in on a free port, a new session and empty stores
 * for each test, and the two entry points started against the server as a host app starts them.
 */
abstract class FlowTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    lateinit var server: FlowServer

    @Before
    fun startServer() {
        server = FlowServer().apply { start() }
        Session.sessionId = UUID.randomUUID().toString()
        Session.nodeUuid = ""
        VariableStore.values.clear()
        VariableStore.variables.clear()
        VariableStore.visibleState().value = false
        VariableStore.status.value = DownloadStatus.INIT
        VariableStore.progress.value = 0f
        VariableStore.zendesk = null
    }

    @After
    fun stopServer() = server.stop()

    /** How to end each activity the test started. */
    private val launched = mutableListOf<() -> Unit>()

    /**
     * Ends the started activities and runs what is left on the main looper. Robolectric drops
     * what a test leaves queued, and a dropped frame of Compose's (static, JVM-wide) UI dispatcher
     * leaves every later test unable to recompose ("Compose did not get idle").
     */
    @After
    fun closeActivities() {
        launched.forEach { runCatching(it) }
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
    }

    fun launchActivity(flow: String, params: HashMap<String, String> = HashMap()): ActivityScenario<TormeraActivity> =
        ActivityScenario.launch<TormeraActivity>(
            Intent(ApplicationProvider.getApplicationContext(), TormeraActivity::class.java)
                .putExtra("BASE_URL", server.url)
                .putExtra("flowUuid", flow)
                .putExtra("initialParams", params)
        ).also { launched += it::close }

    fun ActivityScenario<TormeraActivity>.activity(): TormeraActivity {
        var activity: TormeraActivity? = null
        onActivity { activity = it }
        return activity!!
    }

    /** TormeraFragment in the minimal host of the start command (start/FragmentHostActivity). */
    fun launchFragment(flow: String, params: HashMap<String, String> = HashMap()): FragmentHostActivity {
        FragmentHostActivity.baseUrl = server.url
        FragmentHostActivity.flowUuid = flow
        FragmentHostActivity.initialParams = params
        val controller = Robolectric.buildActivity(FragmentHostActivity::class.java).setup()
        launched += { controller.pause().stop().destroy() }
        return controller.get()
    }

    fun waitForText(text: String, timeout: Long = 5000) = rule.waitUntil(timeout) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
}
