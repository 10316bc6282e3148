/*
 * The start of this SDK's entry points, with Robolectric as the host app: the flow server stand-in
 * from stubs/server runs on a free 127.0.0.1 port, the entry point is started against it, the
 * steps given on the command line are played as a user would, and after each one the texts on the
 * screen (and any toast) are printed; at the end a screenshot is written.
 *
 * Options (-D…): flow=<flowUuid>, params=k=v,k=v (initial params), steps=step;step;…,
 * shot=<png path>. Steps: "click:Text", "type:Label=value" (both scroll to the text first when it
 * is not on screen), "star:N", "back", "upload:Text=/path/file", "result:value" (answers the
 * activity a callback started), "date:2027-03-14" and "time:07:45" (answer the open picker).
 */
package start

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import flowserver.FlowServer
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

    /**
     * Waits until the screen shows something else than before, or for at most five seconds. The
     * main looper's clock runs as time passes, as on a device, so delayed posts run; after a change
     * it goes on while a post is due within the next second.
     */
    fun settle(before: List<String>) {
        val end = System.currentTimeMillis() + 5000
        var last = System.currentTimeMillis()
        fun pass() {
            Thread.sleep(50)
            val now = System.currentTimeMillis()
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
            last = now
            rule.waitForIdle()
        }
        while (System.currentTimeMillis() < end && texts().let { it == before || it.isEmpty() }) pass()
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end && looper.nextScheduledTaskTime.toMillis().let { it > 0 && it < SystemClock.uptimeMillis() + 1000 }) pass()
        pass()
    }

    /** The first node the matcher finds, scrolled to first when it is not on screen, as a user scrolls. */
    private fun scrolledTo(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        if (rule.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            val lists = rule.onAllNodes(hasScrollToNodeAction())
            lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(matcher) } }
        }
        return rule.onAllNodes(matcher)[0].apply {
            runCatching { performScrollTo() }
            if (runCatching { assertIsDisplayed() }.isFailure) println("  not on screen, and the page does not scroll to it")
        }
    }

    /** Hands the file to the activity that the tap started, as a picker does: a content:// uri whose stream is the file. */
    private fun pick(file: File) {
        val uri = Uri.parse("content://start.picker/" + Uri.encode(file.name))
        shadowOf(activity().contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        val shadow = shadowOf(activity())
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    fun step(step: String) {
        val before = texts()
        val (verb, arg) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "click" -> scrolledTo(hasText(arg, substring = true)).performClick()
            "type" -> arg.split("=", limit = 2).let { scrolledTo(hasText(it[0])).performTextReplacement(it[1]) }
            "star" -> rule.onAllNodesWithContentDescription("star")[arg.toInt() - 1].performTouchInput { click() }
            "back" -> activity().onBackPressed()
            "upload" -> arg.split("=", limit = 2).let {
                scrolledTo(hasText(it[0])).performClick()
                rule.waitForIdle()
                pick(File(it[1]).absoluteFile)
            }
            "result" -> shadowOf(activity()).let {
                it.receiveResult(it.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("value", arg))
            }
            // Answers the open date or time picker as a user does: sets it and taps OK.
            "date" -> arg.split("-").map { it.toInt() }.let {
                (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(it[0], it[1] - 1, it[2]) }
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            "time" -> arg.split(":").map { it.toInt() }.let {
                (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(it[0], it[1]) }
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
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
