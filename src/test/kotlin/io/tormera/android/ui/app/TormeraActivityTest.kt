/*
 * Each test launches TormeraActivity on a flow of the test FlowServer and acts as a user through
 * clicks, text input, back presses and dialogs. The checks read three places: the screen, what the
 * server recorded for the session (node history, inputs, ratings, uploads), and what Robolectric
 * shadows caught (toasts, started intents, results). walk holds the common route through
 * flow-v2-widgets. Session.sessionId is read anew each time, because closing, resetting and
 * unauthorized retries replace it.
 */
package io.tormera.android.ui.app

import alignment.Session
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.screen3.DownloadStatus
import app.state.VariableStore
import io.tormera.android.FlowTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import screens.ScreenSteps
import zendesk.messaging.MessagingActivity

/** TormeraActivity's jobs, each run as a user against the flow server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TormeraActivityTest : FlowTest() {
    /**
     * Initial params for flow-v2-widgets. Later checks expect these exact values back in
     * greetings, link URIs and the Zendesk visitor extras.
     */
    private val ann = hashMapOf("name" to "Ann", "email" to "ann@example.com", "phone" to "+15550100")
    /**
     * A getter, so every read sees the session id current at that moment, even after an action has
     * replaced it.
     */
    private val sid get() = Session.sessionId

    /**
     * Clicks the first node with the text, since a label can be present on more than one node.
     */
    private fun click(text: String) = rule.onAllNodesWithText(text)[0].performClick()

    /** Waits for a condition on the stores or the server; the main looper runs meanwhile. */
    private fun waitUntil(condition: () -> Boolean) = rule.waitUntil(5000) { rule.waitForIdle(); condition() }

    /**
     * Waits until no node holds the text, even as part of a longer one.
     */
    private fun gone(text: String) = waitUntil { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

    /** Starts flow-v2-widgets and goes to v2-finish, or with [upload] to v2-upload. */
    private fun walk(upload: Boolean = false): ActivityScenario<TormeraActivity> = launchActivity("flow-v2-widgets", ann).also {
        waitForText("Hello Ann")
        click("Next"); waitForText("Tell us more")
        click("Next"); waitForText("Would you like")
        click(if (upload) "Yes, attach a file" else "No, skip")
        click("Continue"); waitForText(if (upload) "Attach a photo" else "Thanks Ann")
    }

    @Test
    fun startShowsFirstScreenWithInitialParamsAndErrorBodyAsToast() {
        launchActivity("flow-v2-widgets", ann)
        waitForText("Hello Ann, welcome!")
        launchActivity("no-such-flow")
        // The second launch names a flow the server does not know. The message from its error body
        // surfaces as a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Unknown flow: no-such-flow" }
    }

    @Test
    fun nextPageSendsEnteredValuesAndChoicePicksBranch() {
        launchActivity("flow-v2-widgets", hashMapOf("name" to "Ann"))
        waitForText("Hello Ann")
        rule.onAllNodesWithText("E-mail")[0].performTextInput("ann@example.org")
        click("Next"); waitForText("Tell us more, Ann")
        // The server's history lists every node reached so far in this session, in order.
        assertEquals(listOf("v2-welcome", "v2-details"), server.history(sid))
        assertEquals("ann@example.org", server.inputs(sid)["email"])
        click("Next"); waitForText("Would you like")
        click("Yes, attach a file"); click("Continue")
        waitForText("Attach a photo")
        assertEquals("upload", server.inputs(sid)["choice"])
    }

    @Test
    fun alertLoadsNextPageIntoDialogAndDismissGoesBack() {
        walk()
        click("Finish"); waitForText("All done, Ann")
        assertEquals("v2-done", server.history(sid).last())
        assertEquals("yes", server.inputs(sid)["confirm"])
        // Back on the alert dialog dismisses it. The activity then sends a goBack request.
        ShadowDialog.getLatestDialog().onBackPressed()
        gone("All done")
        // Once that goBack is served, the history ends at v2-finish again.
        waitUntil { server.history(sid).last() == "v2-finish" }
        waitForText("Thanks Ann")
    }

    @Test
    fun goBackButtonAndBackKeyGoBackAndNoPreviousNodeFinishes() {
        val activity = launchActivity("flow-v2-short").activity()
        waitForText("First"); click("Next"); waitForText("Second")
        click("Back"); waitForText("First")
        click("Next"); waitForText("Second")
        activity.onBackPressed(); waitForText("First")
        // Going back trims the server's history, so after two forwards and two backs only s-first
        // is left.
        assertEquals(listOf("s-first"), server.history(sid))
        activity.onBackPressed()
        // With no previous node, back ends the activity. The wait covers the round trip to the
        // server.
        waitUntil { activity.isFinishing }
    }

    @Test
    fun backKeyWithoutGoBackActionResetsAndFinishes() {
        val activity = launchActivity("flow-v2-widgets", ann).activity()
        waitForText("Hello Ann")
        val before = sid
        assertEquals("Ann", VariableStore.values["name"])
        activity.onBackPressed()
        // Checked without waiting: finishing, the new session and the empty stores happen before
        // onBackPressed returns.
        assertTrue(activity.isFinishing)
        assertNotEquals(before, sid)
        assertTrue(VariableStore.values.isEmpty() && VariableStore.variables.isEmpty())
    }

    @Test
    fun linkPhoneEmailAndSmsOpenThroughUriHandler() {
        val shadow = shadowOf(walk().activity())
        // Each button must open its URI through an ACTION_VIEW intent. Ann's phone and name from
        // the params appear in the URIs, with query text form-encoded.
        mapOf(
            "Help" to "https://example.com/help", "Call" to "tel:+15550100",
            "Mail" to "mailto:support@example.com?subject=Request+from+Ann", "SMS" to "sms:+15550100?body=Hi%2C+this+is+Ann"
        ).forEach { (button, uri) ->
            click(button)
            val intent = shadow.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(uri, intent.dataString)
        }
    }

    @Test
    fun callbackStartsViewForResultAndValueIsSentWithNextPage() {
        val shadow = shadowOf(launchActivity("flow-v2-short").activity())
        waitForText("First")
        click("Pick")
        val started = shadow.nextStartedActivityForResult
        // The callback opens TormeraActivity itself for a result.
        assertEquals(TormeraActivity::class.java.name, started.intent.component?.className)
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("value", "picked"))
        click("Next"); waitForText("Second picked")
        // The value extra of the result is sent as hostResult with the next page, and the second
        // screen shows it.
        assertEquals("picked", server.inputs(sid)["hostResult"])
    }

    @Test
    fun closeFinishesAndTakesNewSession() {
        val activity = walk().activity()
        click("Finish"); waitForText("All done")
        val before = sid
        click("Close")
        // Close finishes at once and also replaces the session.
        assertTrue(activity.isFinishing)
        assertNotEquals(before, sid)
    }

    @Test
    fun zendeskOpensMessagingWithVisitorFromResponseContext() {
        val activity = walk().activity()
        click("Finish"); waitForText("All done")
        click("Chat with us")
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(MessagingActivity::class.java.name, chat.component?.className)
        // Name, email and phone reach the messaging intent as extras, carrying Ann's initial
        // params.
        assertEquals(listOf("Ann", "ann@example.com", "+15550100"), listOf("name", "email", "phone").map { chat.getStringExtra(it) })
    }

    @Test
    fun starSendsRatingWithNodeOfLastResponse() {
        walk()
        // The fourth star, at index 3, so the rating value is 4.
        rule.onAllNodesWithContentDescription("star")[3].performTouchInput { click() }
        waitUntil { server.ratings.isNotEmpty() }
        val rating = server.ratings.single()
        // The rating names the session and the node of the last response, v2-finish, not a node
        // sent by the page.
        assertEquals(listOf(sid, "v2-finish", 4), listOf(rating.sessionId, rating.nodeUuid, rating.value))
    }

    @Test
    fun pickedFileIsUploadedAndItsUrlSentWithNextPage() {
        val activity = walk(upload = true).activity()
        // A real file in the app's cache directory, so the picker can answer with it.
        val file = File(activity.cacheDir, "picked/note.txt").apply { parentFile!!.mkdirs(); writeText("hello") }
        // Dexter's permission screen grants storage, then the picker answers with the file.
        ScreenSteps(rule) { activity }.pickFile(file)
        waitUntil { VariableStore.status.value == DownloadStatus.SUCCESS }
        // Exactly one file of that name must sit anywhere under uploadDir; single fails on zero or
        // several.
        val stored = server.uploadDir.walk().single { it.name == "note.txt" }
        assertEquals("hello", stored.readText())
        click("Send"); waitForText("Thanks Ann")
        // The URL sent with the next page contains the directory the server stored the file in.
        assertTrue(server.inputs(sid)["attachments"]!!.contains("/files/${stored.parentFile.name}/note.txt"))
    }

    @Test
    fun unauthorizedExecuteTakesNewSessionAndRetries() {
        val viewModel = launchActivity("flow-v2-short").activity().viewModel.value
        waitForText("First")
        val before = sid
        // The server now rejects the current session, so the next request is answered as
        // unauthorized.
        server.expire(before)
        click("Next")
        // Passes once a new session exists and the retried request reached s-first on it. Loading
        // must also have ended.
        waitUntil { sid != before && server.history(sid) == listOf("s-first") && !viewModel.loading.value }
        // The retry succeeded, so no toast was shown for the unauthorized answer.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }
}
