/*
 * The start of this SDK's entry points, with Robolectric as the host app: the flow server stand-in
 * from stubs/server runs on a free 127.0.0.1 port, the entry point is started against it, the
 * steps given on the command line are played as a user would, and after each one the texts on the
 * screen (and any toast) are printed; at the end a screenshot is written.
 *
 * Options (-D…): flow=<flowUuid>, params=k=v,k=v (initial params), steps=step;step;…,
 * shot=<png path>. Steps: "click:Text", "type:Label=value", "star:N", "back",
 * "upload:Text=/path/file", "result:value" (answers the activity a callback started).
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.widget.Toast
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import flowserver.FlowServer
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

class StartRun(private val rule: ComposeTestRule, private val activity: () -> Activity) {

    fun texts(): List<String> = rule.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node ->
            node.config.getOrElse(SemanticsProperties.Text) { listOf() }.map { it.text } +
                listOfNotNull(node.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.let { "[$it]" })
        }

    private var lastToast: Toast? = null
    private var lastStarted: Intent? = null

    fun print(title: String) {
        println("---- $title")
        texts().forEach { println("  $it") }
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast !== lastToast) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        lastToast = toast
        val started = shadowOf(activity()).peekNextStartedActivity()
        if (started != null && started !== lastStarted) println("  started: ${started.component?.className ?: ""} ${started.data ?: ""} ${started.extras?.keySet()?.joinToString { "$it=${started.extras?.get(it)}" } ?: ""}")
        lastStarted = started
    }

    /** Waits until the screen shows something else than before, or for at most five seconds. */
    fun settle(before: List<String>) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            rule.waitForIdle()
            if (texts() != before && !texts().isEmpty()) break
            Thread.sleep(50)
        }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        rule.waitForIdle()
    }

    fun step(step: String) {
        val before = texts()
        val (verb, arg) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "click" -> rule.onAllNodesWithText(arg, substring = true)[0].performClick()
            "type" -> arg.split("=", limit = 2).let { rule.onAllNodesWithText(it[0])[0].performTextReplacement(it[1]) }
            "star" -> rule.onAllNodesWithContentDescription("star")[arg.toInt() - 1].performTouchInput { click() }
            "back" -> activity().onBackPressed()
            "upload" -> arg.split("=", limit = 2).let {
                rule.onAllNodesWithText(it[0])[0].performClick()
                rule.waitForIdle()
                val picked = Intent().setData(Uri.fromFile(File(it[1]).absoluteFile))
                val shadow = shadowOf(activity())
                shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
            }
            "result" -> shadowOf(activity()).let {
                it.receiveResult(it.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("value", arg))
            }
        }
        settle(before)
        print(step)
    }

    fun run(server: FlowServer) {
        try {
            // The storage permissions the file picker asks for, as a user allows them.
            shadowOf(activity().application).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_MEDIA_LOCATION"
            )
            settle(listOf())
            print("first screen")
            System.getProperty("steps").orEmpty().split(";").filter { it.isNotBlank() }.forEach { step(it.trim()) }
            val view = activity().window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val shot = File(System.getProperty("shot") ?: "target/screenshot.png").absoluteFile
            shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- screenshot: $shot")
        } finally {
            server.stop()
        }
    }

    companion object {
        fun params(): HashMap<String, String> = HashMap(System.getProperty("params").orEmpty().split(",")
            .filter { it.contains("=") }.associate { it.substringBefore("=") to it.substringAfter("=") })
    }
}
