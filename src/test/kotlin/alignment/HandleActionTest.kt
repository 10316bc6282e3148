/*
 * Tests ComposeValueMappers.handleAction, which turns a parsed Action and an optional Variable
 * into launcher calls. Each call is recorded as an (ActionType, value) pair. The tests also check
 * what the mapper writes to the shared VariableStore: the stored values and the dialog flag.
 * Because VariableStore is a process-wide object, every test starts from empty values and a
 * lowered flag. After each test the main looper is idled.
 */
package alignment

import io.tormera.android.utils.LaunchType.CALL_BACK
import io.tormera.android.utils.LaunchType.CLOSE
import io.tormera.android.utils.LaunchType.GO_BACK
import io.tormera.android.utils.LaunchType.NEXT_PAGE
import io.tormera.android.utils.LaunchType.NEXT_PAGE_ALERT
import io.tormera.android.utils.LaunchType.OPEN_BROWSER
import io.tormera.android.utils.LaunchType.PICK_IMAGE
import io.tormera.android.utils.LaunchType.ZENDESK
import app.state.VariableStore
import com.google.gson.Gson
import io.tormera.android.data.models.Action
import io.tormera.android.data.models.Variable
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HandleActionTest {
    /**
     * The dialog flag that alert actions raise, read through the same state that
     * VariableStore.visibleState returns.
     */
    private val dialog get() = VariableStore.visibleState().value

    /** The launcher calls that a click on a widget with this action JSON and variable makes. */
    private fun click(action: String?, variable: Variable? = null): List<Pair<ActionType, Any?>> {
        val calls = mutableListOf<Pair<ActionType, Any?>>()
        // A null JSON string gives a null Action, which covers widgets that have no action; every
        // launcher call is kept in the order it was made.
        ComposeValueMappers.handleAction(action?.let { Gson().fromJson(it, Action::class.java) }, variable) { t, v -> calls += t to v }
        return calls
    }

    @Before
    fun clear() {
        // Values left by an earlier test would otherwise break the empty-map assertions below.
        VariableStore.values.clear()
        VariableStore.visibleState().value = false
    }

    /** Runs what the store writes queued, or Compose's main dispatcher is left stuck for later tests. */
    @After
    fun idle() = ShadowLooper.idleMainLooper()

    @Test
    fun `alert and unknown actions store the variable and go on, only alert leaves the dialog flag set`() {
        // An alert with variable confirm=yes launches NEXT_PAGE_ALERT with no value, stores "yes"
        // under "confirm" and raises the dialog flag.
        assertEquals(listOf(NEXT_PAGE_ALERT to null), click("""{"actionType":"alert"}""", Variable("confirm", "yes", null, null)))
        assertEquals(true to "yes", dialog to VariableStore.values["confirm"])
        // An unknown type such as "next" falls through to NEXT_PAGE; it still stores its variable,
        // but lowers the flag.
        assertEquals(listOf(NEXT_PAGE to null), click("""{"actionType":"next"}""", Variable("step", "form", null, null)))
        assertEquals(false to "form", dialog to VariableStore.values["step"])
        click("""{"actionType":"alert"}""")
        // With the flag raised by the alert just before, a missing action also launches NEXT_PAGE
        // and lowers the flag.
        assertEquals(listOf(NEXT_PAGE to null), click(null))
        assertEquals(false, dialog)
    }

    @Test
    fun `link, phone, email and sms open their url with the text encoded, and nothing without a target`() {
        val opened = listOf(
            """{"actionType":"link","actionData":{"url":"https://example.com/help?q=1"}}""",
            """{"actionType":"phone","actionData":{"phoneNum":"+15550100"}}""",
            """{"actionType":"email","actionData":{"email":"help@example.com","value":"Q&A für Ann"}}""",
            """{"actionType":"sms","actionData":{"phoneNum":"+15550100","value":"Hi, it's me"}}""",
            """{"actionType":"email","actionData":{"email":"help@example.com"}}"""
        ).flatMap { click(it) }
        // The link url is passed unchanged, the phone number gets tel:, and the text is
        // form-encoded into subject or body. For example, "Q&A für Ann" becomes
        // Q%26A+f%C3%BCr+Ann, with spaces as + and ü as its UTF-8 bytes. An email without a value
        // still gets an empty subject.
        assertEquals(
            listOf(
                "https://example.com/help?q=1", "tel:+15550100", "mailto:help@example.com?subject=Q%26A+f%C3%BCr+Ann",
                "sms:+15550100?body=Hi%2C+it%27s+me", "mailto:help@example.com?subject="
            ).map { OPEN_BROWSER to it }, opened
        )
        // The flag is raised first to show that even actions which open nothing lower it again.
        VariableStore.visibleState().value = true
        val none = listOf("link", "phone", "email", "sms").flatMap {
            click("""{"actionType":"$it","actionData":{"value":"x"}}""") + click("""{"actionType":"$it"}""")
        }
        // Without a url, phone number or email in actionData, none of the four types launches
        // anything, and none stores a value.
        assertEquals(listOf<Pair<ActionType, Any?>>(), none)
        assertEquals(false, dialog)
        assertEquals(mapOf<String?, String?>(), VariableStore.values.toMap())
    }

    @Test
    fun `callback hands on its action data, the other actions only their type`() {
        val json = """{"actionType":"callback","actionData":{"value":"v2-done","key":"hostResult","view":"a.B"}}"""
        // A callback passes its whole actionData as the value, which must equal a fresh parse of
        // the same JSON.
        val (type, data) = click(json).single()
        assertEquals(CALL_BACK to Gson().fromJson(json, Action::class.java).actionData, type to data)
        assertEquals(listOf(CALL_BACK to null), click("""{"actionType":"callback"}"""))
        // pickImage, goBack, close and zendesk each launch only their own type with a null value.
        assertEquals(
            listOf(PICK_IMAGE, GO_BACK, CLOSE, ZENDESK).map { it to null },
            listOf("pickImage", "goBack", "close", "zendesk").flatMap { click("""{"actionType":"$it"}""", Variable("k", "v", null, null)) }
        )
        // Unlike alert and unknown types, these four do not store the variable they were given.
        assertEquals(null, VariableStore.values["k"])
    }
}
