/*
 * Drives flow-v1-fragment in TormeraActivity as a user, page by page, starting after the
 * permission screen. The user types text, picks a topic, a time and a date, chooses answers, rates
 * with a star and attaches a file. After each Next the test reads what the server stored for the
 * session to check that every entered value arrived. Top-edge comparisons check that paired
 * widgets share a row. ScreenSteps performs the typing and picking, and FlowTest supplies the
 * server and the waits.
 */
package app.screen2

import alignment.Session
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import io.tormera.android.FlowTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screens.ScreenSteps

@RunWith(RobolectricTestRunner::class)
class V1ScreensTest : FlowTest() {

    /**
     * A single-node query, so it fails if the label matches no node or more than one.
     */
    private fun top(text: String) = rule.onNodeWithText(text).getUnclippedBoundsInRoot().top

    @Test
    fun `the activity draws the v1 screens, a user fills every widget and the next page request carries it`() {
        val scenario = launchActivity("flow-v1-fragment")
        val ui = ScreenSteps(rule) { scenario.activity() }
        ui.permissionScreen()
        // A lambda, so each call reads the server's inputs as they stand at that moment, for the
        // current session id.
        val inputs = { server.inputs(Session.sessionId) }
        waitForText("Welcome ! Terms: https://example.com/terms")
        rule.onNodeWithContentDescription("url").assertExists()
        rule.onNodeWithText("Next").assertIsNotEnabled()
        ui.type("Your name", "Ann")
        ui.type("Phone", "555 0100")
        rule.onNodeWithText("Next").assertIsEnabled()
        ui.click("Next")

        waitForText("Hi Ann, how can we help?")
        // Besides the two typed values, the request also carries step, which reads start for this
        // first page.
        assertEquals(listOf("Ann", "555 0100", "start"), listOf("name", "phone", "step").map { inputs()[it] })
        rule.onNodeWithContentDescription("contentDescription").performClick()
        ui.click("Question")
        // Equal top edges mean the time and date pickers sit side by side.
        assertEquals(top("Best time to call"), top("Pick a day"))
        ui.pickTime("Best time to call", 9, 5)
        // The stored value below is 12/24/2024, one month above the month argument passed here.
        ui.pickDate("Pick a day", 2024, 11, 24)
        ui.type("Describe the issue", "Screen is dark")
        rule.onNodeWithText("Question").assertExists()
        ui.click("Next")

        waitForText("Should we contact you, Ann?")
        // The minute 5 is sent zero-padded as 9:05, while the hour 9 keeps a single digit.
        assertEquals(listOf("question", "9:05", "12/24/2024", "Screen is dark", "form"),
            listOf("topic", "time", "day", "details", "step").map { inputs()[it] })
        rule.onNodeWithText("Continue").assertIsNotEnabled()
        ui.click("Yes, call me at 555 0100")
        ui.click("I accept the terms")
        rule.onNodeWithText("Continue").assertIsEnabled()
        ui.click("Continue")

        waitForText("We will call 555 0100 about question at 9:05.")
        assertEquals(listOf("phone", "accepted"), listOf(inputs()["contact"], inputs()["terms"]))
        assertEquals(top("Call"), top("Mail"))
        ui.click("Next")

        waitForText("Rate your experience, Ann")
        // The second star, at index 1, so the rating recorded is 2.
        rule.onAllNodesWithContentDescription("star")[1].performTouchInput { click() }
        // The star sends its rating on its own, with no Next press, so the test polls the server
        // until it arrives.
        rule.waitUntil(5000) { server.ratings.isNotEmpty() }
        assertEquals(2, server.ratings.single().value)
        val file = File.createTempFile("photo", ".png").apply { writeText("png") }
        ui.pickFile(file)
        waitForText(file.name)
        ui.click("Finish")

        waitForText("Thank you, Ann! Topic: question.")
        assertEquals("yes", inputs()["confirm"])
        // The attachments value holds a URL under the server's files path rather than the file's
        // contents.
        assert(inputs()["attachments"]!!.contains("${server.url}/files/"))
    }
}
