/*
 * Plain JUnit tests of onClickAction and extractUrls. Each click is built from a JSON snippet
 * through Screen.convertJson, and its launch callback is recorded in launched, so the tests
 * compare ordered (LaunchType, value) pairs. map and openDialog are shared global state, reset
 * before each test so one test's variables or dialog flag cannot reach the next.
 */
package io.tormera.android.utils

import io.tormera.android.data.models.v1.Screen
import io.tormera.android.utils.LaunchType.NEXT_PAGE
import io.tormera.android.utils.LaunchType.NEXT_PAGE_ALERT
import io.tormera.android.utils.LaunchType.OPEN_BROWSER
import io.tormera.android.viewModel.map
import io.tormera.android.viewModel.openDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The rules under the fragment's clicks and texts: action types to launches, and links in a text. */
class ViewFunctionsTest {
    /**
     * JUnit creates a new instance for each test method, so this list starts empty every time
     * without a reset.
     */
    private val launched = mutableListOf<Pair<LaunchType, String?>>()

    /**
     * variable is spliced inside the action object after its closing brace. For example,
     * ,"variable":{...} yields {"action":{...},"variable":{...}}.
     */
    private fun click(action: String, variable: String = "") =
        onClickAction(Screen.convertJson("""{"action":$action$variable}""")!!) { type, value -> launched += type to value }

    @Before
    fun clear() {
        map.clear()
        openDialog.value = false
    }

    @Test
    fun alertAndOtherTypesStoreTheVariableBeforeTheyNavigate() {
        // openDialog is read here because the next click sets it back to false.
        click("""{"actionType":"alert"}""", ""","variable":{"key":"confirm","value":"yes"}""")
        val dialogAfterAlert = openDialog.value
        click("""{"actionType":"next"}""", ""","variable":{"key":"step","value":"form"}""")
        assertEquals(listOf(NEXT_PAGE_ALERT to null, NEXT_PAGE to null), launched)
        assertEquals(mapOf("confirm" to "yes", "step" to "form"), map.toMap())
        assertEquals(true to false, dialogAfterAlert to openDialog.value)
    }

    @Test
    fun phoneSmsEmailAndLinkWithoutTargetLaunchNothing() {
        // Each action lacks its target field (phoneNum, email or url), so nothing launches and
        // nothing is stored, even with a value given.
        click("""{"actionType":"phone","actionData":{"value":"x"}}""")
        click("""{"actionType":"sms","actionData":{"value":"x"}}""")
        click("""{"actionType":"email","actionData":{"value":"x"}}""")
        click("""{"actionType":"link","actionData":{}}""")
        assertEquals(listOf<Pair<LaunchType, String?>>(), launched)
        assertEquals(mapOf<String?, String?>(), map.toMap())
    }

    @Test
    fun emailAndSmsEncodeTheirTextAndOpenWithoutOne() {
        // Form encoding is expected: a space becomes +, & becomes %26, and ü becomes its UTF-8
        // bytes %C3%BC.
        click("""{"actionType":"email","actionData":{"email":"help@example.com","value":"Q&A: 50% off? ü"}}""")
        click("""{"actionType":"sms","actionData":{"phoneNum":"+1555","value":"a=b&c"}}""")
        // Without a value, the subject or body parameter is still present but empty.
        click("""{"actionType":"email","actionData":{"email":"help@example.com"}}""")
        click("""{"actionType":"sms","actionData":{"phoneNum":"+1555"}}""")
        assertEquals(
            listOf(
                OPEN_BROWSER to "mailto:help@example.com?subject=Q%26A%3A+50%25+off%3F+%C3%BC",
                OPEN_BROWSER to "sms:+1555?body=a%3Db%26c",
                OPEN_BROWSER to "mailto:help@example.com?subject=",
                OPEN_BROWSER to "sms:+1555?body="
            ),
            launched
        )
    }

    @Test
    fun extractUrlsFindsLinksWithAndWithoutSchemeWhereTheyStand() {
        val text = "https://start.io/ Terms: https://example.com/terms. Help at www.example.org/help, " +
            "(http://a.io:8080/x?y=1) not mail@example.com nor foohttps://b.io"
        assertEquals(
            listOf(
                LinkInfos("https://start.io/", 0, 17),
                LinkInfos("https://example.com/terms", text.indexOf("https://example"), text.indexOf(". Help")),
                LinkInfos("https://www.example.org/help", text.indexOf("www."), text.indexOf(", (")),
                LinkInfos("http://a.io:8080/x?y=1", text.indexOf("http://a"), text.indexOf(") not"))
            ),
            extractUrls(text)
        )
    }
}
