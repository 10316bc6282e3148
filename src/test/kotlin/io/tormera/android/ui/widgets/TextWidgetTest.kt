/*
 * Checks that tapping a link inside a text widget starts an activity whose data is that link's
 * URL, first on the screen the fragment loads and again after the view model's root view is
 * swapped for a new screen. tapLink reads the text's layout through the semantics action and
 * clicks where the link's first character is drawn.
 */
package io.tormera.android.ui.widgets

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModelProvider
import io.tormera.android.FlowTest
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.viewModel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Links in a text of the fragment's screens, tapped as a user taps them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextWidgetTest : FlowTest() {
    /**
     * The text must contain link; the click lands on the centre of the box of the link's first
     * character, inside the link's span.
     */
    private fun tapLink(text: String, link: String) {
        val node = rule.onNodeWithText(text, substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list it is given, so layout[0] is this node's
        // text layout.
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val box = layout[0].getBoundingBox(layout[0].layoutInput.text.indexOf(link))
        node.performTouchInput { click(box.center) }
    }

    @Test
    fun aTapOpensTheTextsOwnLinkAlsoOnTheNextScreen() {
        val activity = launchFragment("flow-v1-fragment")
        waitForText("Terms:")
        tapLink("Terms:", "example.com/terms")
        // nextStartedActivity takes the intent off the queue, so the later assert sees only the
        // intent from the second tap.
        assertEquals("https://example.com/terms", shadowOf(activity).nextStartedActivity?.data.toString())
        // The next screen the server sends is a scroll screen too, with its link where the first one had it.
        ViewModelProvider(activity)[MainViewModel::class.java].rootView =
            Screen.convertJson("""{"views":[{"type":"text","data":{"title":"Welcome ! Rules: https://example.com/rules"}}]}""")
        // Setting rootView recomposes the fragment; the wait returns once the new text is drawn.
        waitForText("Rules:")
        tapLink("Rules:", "example.com/rules")
        assertEquals("https://example.com/rules", shadowOf(activity).nextStartedActivity?.data.toString())
    }
}
