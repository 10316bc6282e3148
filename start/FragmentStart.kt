/*
 * Starts TormeraFragment inside FragmentHostActivity against the flow server stand-in (see StartRun):
 * mvn -q test -Dtest=FragmentStart -Dflow=<flowUuid> [-Dparams=k=v,…] [-Dsteps=…]
 */
package start

import flowserver.FlowServer
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FragmentStart {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val server = FlowServer().apply { start() }
        println("---- flow server at ${server.url}")
        // These are set before the activity is built, because its onCreate copies them into
        // Session.
        FragmentHostActivity.baseUrl = server.url
        FragmentHostActivity.flowUuid = System.getProperty("flow").orEmpty()
        FragmentHostActivity.initialParams = StartRun.params()
        // setup runs onCreate through onResume, so the fragment is added by commitNow before
        // StartRun reads the screen.
        val activity = Robolectric.buildActivity(FragmentHostActivity::class.java).setup().get()
        // run plays the -Dsteps, writes the screenshot and stops the server in its finally block.
        StartRun(rule) { activity }.run(server)
    }
}
