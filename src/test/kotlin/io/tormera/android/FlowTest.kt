package io.tormera.android

import alignment.Session
import start.FragmentHostActivity
import android.content.Intent
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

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
        Session.setUuid(UUID.randomUUID().toString())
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

    fun launchActivity(flow: String, params: HashMap<String, String> = HashMap()): ActivityScenario<TormeraActivity> =
        ActivityScenario.launch(
            Intent(ApplicationProvider.getApplicationContext(), TormeraActivity::class.java)
                .putExtra("BASE_URL", server.url)
                .putExtra("flowUuid", flow)
                .putExtra("initialParams", params)
        )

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
        return Robolectric.buildActivity(FragmentHostActivity::class.java).setup().also { fragmentHosts += it }.get()
    }

    private val fragmentHosts = mutableListOf<ActivityController<FragmentHostActivity>>()

    /**
     * Robolectric leaves a test's activities alive, and a Compose frame still pending when the test
     * ends is dropped with the main looper's queue, after which Compose never gets idle in the next
     * tests: destroy the hosts and let the main looper run out.
     */
    @After
    fun destroyFragmentHosts() {
        if (fragmentHosts.isEmpty()) return
        fragmentHosts.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks()
    }

    fun waitForText(text: String, timeout: Long = 5000) = rule.waitUntil(timeout) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
}
