/*
 * Runs TormeraFragment inside FragmentHostActivity against flow-v1-fragment, acting as a user
 * through Compose input and the platform dialogs, pickers and intents the fragment opens. toChoice
 * shares the route over the start, form and choice screens, and toContact and toRate each take one
 * branch from there. The checks read the server's stored inputs and history, toasts, started
 * intents, the image map, and pixels of the drawn window. That last check needs the native
 * graphics mode set on the class.
 */
package io.tormera.android.ui.app

import alignment.Session
import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import androidx.activity.ComponentDialog
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import flowserver.FlowServer
import io.tormera.android.FlowTest
import io.tormera.android.viewModel.map
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import start.FragmentHostActivity

/** The fragment's jobs, as a host app embeds it (start.FragmentHostActivity) against flow-v1-fragment. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TormeraFragmentTest : FlowTest() {
    private val flow = "flow-v1-fragment"

    /**
     * Matches substrings and takes the first node, so a label that is part of a longer text is
     * enough, as in Yes, call me at 555.
     */
    private fun click(text: String) = rule.onAllNodesWithText(text, substring = true)[0].performClick()

    /**
     * Clicks, then waits for text of the next screen before the test goes on.
     */
    private fun go(button: String, expect: String) {
        click(button)
        waitForText(expect)
    }

    private fun inputs() = server.inputs(Session.sessionId)

    /** Waits for what the main looper brings (server answers) until [condition] holds. */
    private fun until(condition: () -> Boolean) = rule.waitUntil(10000) { ShadowLooper.idleMainLooper(); condition() }

    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /** Through the start, form and choice screens, by the radio labelled [contact]. */
    private fun toChoice(contact: String, expect: String): FragmentHostActivity {
        val activity = launchFragment(flow)
        waitForText("Welcome")
        rule.onNodeWithText("Your name").performTextReplacement("Bob")
        rule.onNodeWithText("Phone").performTextInput("555")
        go("Next", "Hi Bob")
        click("Choose a topic")
        click("Question")
        go("Next", "Should we contact you")
        click(contact)
        go("Continue", expect)
        return activity
    }

    /**
     * Yes, call me leads to the contact page.
     */
    private fun toContact() = toChoice("Yes, call me", "We will call")

    /**
     * No, thanks leads straight to the rating page.
     */
    private fun toRate() = toChoice("No, thanks", "Rate your experience")

    @Test
    fun showsTheFirstScreenWithInitialParams() {
        launchFragment(flow, hashMapOf("name" to "Ana"))
        waitForText("Welcome Ana! Terms:")
        rule.onNodeWithText("Your name").assert(hasText("Ana"))
    }

    @Test
    fun widgetsShowAndTakeInputThatNextPageSends() {
        val activity = launchFragment(flow)
        waitForText("Welcome")
        // The logo (a half-transparent green pixel) is loaded from the server's URL.
        val logo = rule.onNodeWithContentDescription("url").fetchSemanticsNode().boundsInWindow.center
        // The logo arrives from the server after the screen, so the test polls until the pixel at
        // its centre is drawn green. A red value under 180 tells that green apart from a white
        // background.
        until {
            // Draws the whole window into a fresh bitmap on every poll.
            val screen = activity.window.decorView.run { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) } }
            screen.getPixel(logo.x.toInt(), logo.y.toInt()).let { Color.green(it) > 200 && Color.red(it) < 180 }
        }
        // Next needs the required name.
        rule.onNodeWithText("Next").assertIsNotEnabled()
        rule.onNodeWithText("Your name").performTextReplacement("Bob")
        rule.onNodeWithText("Phone").performTextInput("555")
        rule.onNodeWithText("Next").assertIsEnabled()
        go("Next", "Hi Bob, how can we help?")
        click("Choose a topic")
        click("Question")
        click("Best time to call")
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(14, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitForText("14:05")
        rule.onNodeWithText("Describe the issue").performTextInput("It broke")
        go("Next", "Should we contact you, Bob?")
        assertEquals(
            listOf("Bob", "555", "question", "14:05", "It broke"),
            listOf("name", "phone", "topic", "time", "details").map { inputs()[it] }
        )
        rule.onNodeWithText("Continue").assertIsNotEnabled()
        click("Yes, call me at 555")
        go("Continue", "We will call 555 about question at 14:05")
    }

    @Test
    fun alertOpensTheDialogAndDismissingGoesBack() {
        toRate()
        rule.onAllNodesWithContentDescription("star")[3].performClick()
        go("Finish", "Thank you, Bob!")
        // The fourth star becomes the input rating with the text 4, sent along with Finish's
        // request.
        assertEquals(listOf("4", "yes"), listOf(inputs()["rating"], inputs()["confirm"]))
        (ShadowDialog.getLatestDialog() as ComponentDialog).onBackPressedDispatcher.onBackPressed()
        // The history ends at v1-rate once the goBack is served. The alert's text must then vanish
        // and the rating page reappear.
        until { server.history(Session.sessionId).last() == "v1-rate" }
        until { rule.onAllNodesWithText("Thank you", substring = true).fetchSemanticsNodes().isEmpty() }
        waitForText("Rate your experience")
    }

    @Test
    fun goBackGoesBackAndFinishesWhenThereIsNoPreviousNode() {
        val activity = toContact()
        go("Back", "Should we contact you, Bob?")
        // Back dropped v1-contact from the history, so choice is again the last node.
        assertEquals(listOf("v1-start", "v1-form", "v1-choice"), server.history(Session.sessionId))
        click("Yes, call me")
        go("Continue", "We will call")
        // A server that lost the session's history (restarted on the same port) has no previous node.
        val port = server.port
        server.stop()
        server = FlowServer(port).apply { start() }
        click("Back")
        until { activity.isFinishing }
        // The fragment finishes and shows the server's error message as a toast.
        assertEquals("Cannot go back, no previous node", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkPhoneEmailAndSmsOpenTheUri() {
        val activity = toContact()
        // Each intent is taken right after its own click, so opened keeps the order Call, SMS,
        // Mail.
        val opened = listOf("Call", "SMS", "Mail").map { click(it); shadowOf(activity).nextStartedActivity }
        go("Next", "Rate your experience")
        go("Finish", "Open help")
        click("Open help")
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(
            listOf(
                "tel:+15550100", "sms:+15550100?body=Request+from+Bob",
                "mailto:support@example.com?subject=About+question", "https://example.com/help"
            ),
            (opened + help).map { it.data.toString() }
        )
        // Every opened URI uses ACTION_VIEW.
        assertEquals(setOf(Intent.ACTION_VIEW), (opened + help).map { it.action }.toSet())
    }

    @Test
    fun pickImageStoresItAsBase64AndTheImageShowsIt() {
        val activity = toRate()
        // A 3 by 2 PNG, served under a content URI so the picker's result can point to it.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.parse("content://io.tormera.test.gallery/picked.png")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        click("Add a photo")
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        // The photo button starts a GET_CONTENT picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        until { rule.onAllNodesWithContentDescription("bitmap").fetchSemanticsNodes().isNotEmpty() }
        // The picked image is kept in map under photo as Base64; decoding it gives back the 3 by 2
        // size.
        val bytes = Base64.decode(map["photo"], Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size).run { assertEquals(3 to 2, width to height) }
    }

    @Test
    fun callbackReachesTheHost() {
        toRate()
        go("Finish", "Back to the app")
        click("Back to the app")
        // The host's callback reports the node it came from, v1-done, in a toast.
        toast("callBack: v1-done")
    }

    @Test
    fun serverAndNetworkErrorsShowAsToast() {
        launchFragment("no-such-flow")
        // An unknown flow gets an error body, whose message is toasted.
        toast("Unknown flow: no-such-flow")
        val port = server.port
        server.stop()
        launchFragment(flow)
        // With the server stopped, the connection error's text names the address, so the toast
        // holds host and port.
        until { ShadowToast.getTextOfLatestToast().orEmpty().contains("127.0.0.1:$port") }
    }
}
