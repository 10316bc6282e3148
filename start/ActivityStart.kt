/*
 * Starts TormeraActivity against the flow server stand-in (see StartRun):
 * mvn -q test -Dtest=ActivityStart -Dflow=<flowUuid> [-Dparams=k=v,…] [-Dsteps=…]
 */
package start

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import flowserver.FlowServer
import io.tormera.android.ui.app.TormeraActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityStart {
    /**
     * The activity is launched by ActivityScenario, not by the rule; the empty rule still finds
     * the compose content it shows.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        // Port 0 lets the server take a free port, read back through url.
        val server = FlowServer().apply { start() }
        println("---- flow server at ${server.url}")
        // The activity gets the server URL, the flow from -Dflow and the parsed -Dparams as
        // extras.
        val intent = Intent(ApplicationProvider.getApplicationContext(), TormeraActivity::class.java)
            .putExtra("BASE_URL", server.url)
            .putExtra("flowUuid", System.getProperty("flow"))
            .putExtra("initialParams", StartRun.params())
        ActivityScenario.launch<TormeraActivity>(intent).use { scenario ->
            var activity: TormeraActivity? = null
            // onActivity runs on the main thread and captures the instance; use closes the
            // scenario after StartRun stops the server.
            scenario.onActivity { activity = it }
            StartRun(rule) { activity!! }.run(server)
        }
    }
}
