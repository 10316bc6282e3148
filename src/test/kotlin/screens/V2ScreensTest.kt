/*
 * Robolectric end-to-end test of one v2 flow against FlowTest's server. The user walks through
 * four screens, and after each Next the test reads the inputs the server stored for
 * Session.sessionId, checking that the request carried every widget's value. ScreenSteps performs
 * the taps, typing, pickers and file picking, and top compares node positions to check that two
 * widgets share a row.
 */
package screens

import alignment.Session
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import io.tormera.android.FlowTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class V2ScreensTest : FlowTest() {

    /**
     * This is the node's top in root coordinates, unclipped. Two equal tops mean the widgets sit
     * on one row.
     */
    private fun top(text: String) = rule.onNodeWithText(text).getUnclippedBoundsInRoot().top

    @Test
    fun `a user fills every v2 widget and the next page request carries it`() {
        val scenario = launchActivity("flow-v2-widgets")
        val ui = ScreenSteps(rule) { scenario.activity() }
        // This grants the storage permissions and ends any Dexter request an earlier test left
        // open, before the flow starts.
        ui.permissionScreen()
        // A lambda, so each call reads what the server holds at that moment.
        val inputs = { server.inputs(Session.sessionId) }
        waitForText("Hello , welcome!")
        rule.onNodeWithContentDescription("url").assertExists()
        rule.onNodeWithContentDescription("icon").assertExists()
        // Next stays disabled until both typed fields below are filled.
        rule.onNodeWithText("Next").assertIsNotEnabled()
        ui.type("Your name", "Ann")
        ui.type("E-mail", "ann@example.com")
        rule.onNodeWithText("Next").assertIsEnabled()
        ui.click("Next")

        waitForText("Tell us more, Ann")
        assertEquals(mapOf("name" to "Ann", "email" to "ann@example.com", "step" to "welcome"), inputs().filterKeys { it != "feedback" })
        // The arrow icon takes the place of the text of the icon-only text widget.
        val layout = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText("[icon]").fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        // A single placeholder rect means the icon is laid into the text as one inline
        // placeholder.
        assertEquals(1, layout[0].placeholderRects.filterNotNull().size)
        assertEquals(top("Pick a date"), top("Pick a time"))
        // The month is zero-based, so 0 is January, shown and sent as 1/5/2024.
        ui.pickDate("Pick a date", 2024, 0, 5)
        ui.pickTime("Pick a time", 14, 30)
        // The second tap in each group replaces the first, so Feedback and Porto are what the
        // server receives.
        ui.click("Question")
        ui.click("Feedback")
        ui.click("Lisbon")
        ui.click("Porto")
        ui.type("Describe your request", "Printer & fax")
        rule.onNodeWithText("1/5/2024").assertExists()
        rule.onNodeWithText("14:30").assertExists()
        ui.click("Next")

        waitForText("Would you like to attach a file, Ann?")
        val details = inputs()
        assertEquals(listOf("1/5/2024", "14:30", "Feedback", "Porto", "Printer & fax", "details"),
            listOf("date", "time", "topic", "city", "details", "step").map { details[it] })
        rule.onNodeWithText("Continue").assertIsNotEnabled()
        ui.click("Yes, attach a file")
        // Three taps toggle the box an odd number of times, leaving it checked, and it is sent as
        // "yes".
        repeat(3) { ui.click("Subscribe to updates") }
        rule.onNodeWithText("Continue").assertIsEnabled()
        ui.click("Continue")

        waitForText("Attach a photo or a document")
        assertEquals(listOf("upload", "yes"), listOf(inputs()["choice"], inputs()["subscribe"]))
        val file = File.createTempFile("note", ".txt").apply { writeText("hello") }
        ui.pickFile(file)
        waitForText(file.name)
        ui.click("Send")

        waitForText("Thanks Ann! Topic: Feedback, city: Porto, when: 1/5/2024 14:30")
        // The attachment value holds the URL the server returned for the upload, under its /files/
        // path.
        assertTrue(inputs()["attachments"]!!.contains("${server.url}/files/"))
        assertEquals(top("Help"), top("SMS"))
        // Index 3 is the fourth star, so the rating sent is 4.
        rule.onAllNodesWithContentDescription("star")[3].performTouchInput { click() }
        // The rating is posted outside the compose idle, so this polls for up to five seconds.
        rule.waitUntil(5000) { server.ratings.isNotEmpty() }
        assertEquals(4, server.ratings.single().value)
    }
}
