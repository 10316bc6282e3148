/*
 * Walks flow-v2-widgets in TormeraActivity to the v2-finish page and then opens its alert. After
 * each step it checks that Help and SMS share one top edge. FlowTest supplies the compose rule,
 * the server and launchActivity, and ScreenSteps presses buttons by their labels.
 */
package app.screen

import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithText
import io.tormera.android.FlowTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screens.ScreenSteps

@RunWith(RobolectricTestRunner::class)
class MainContentTest : FlowTest() {

    /**
     * Takes the first node carrying the text, so the lookup does not fail when a label is drawn
     * more than once. A single-node query would fail in that case.
     */
    private fun top(text: String) = rule.onAllNodesWithText(text)[0].getUnclippedBoundsInRoot().top

    /** Help and SMS sit in one cardRow only when the v2 renderer draws the page. */
    @Test
    fun `a v2 page stays with the v2 renderer while its alert dialog is open`() {
        val scenario = launchActivity("flow-v2-widgets", hashMapOf("name" to "Ann"))
        val ui = ScreenSteps(rule) { scenario.activity() }
        waitForText("Hello Ann, welcome!")
        ui.click("Next")
        waitForText("Tell us more, Ann")
        ui.click("Next")
        waitForText("Would you like to attach a file")
        ui.click("No, skip")
        ui.click("Continue")
        waitForText("Thanks Ann!")
        // Equal top edges mean the two buttons are laid out in one row.
        assertEquals(top("Help"), top("SMS"))
        ui.click("Finish")
        waitForText("All done, Ann. What next?")
        // Checked again with the alert from Finish open. Its page must keep the same row layout.
        assertEquals(top("Help"), top("SMS"))
    }
}
