/*
 * Draws the v2 widgets (app.button) and the v1 widgets (app.screen3) side by side in a plain
 * ComponentActivity, then checks that both follow the same rules. The rules cover button enabling,
 * border drawing, checkbox and radio taps, dropdown items and file-picker handling. The widgets
 * share state only through VariableStore, so its values and variable definitions are cleared
 * before each test. After each test the activity is closed and the main looper is idled. show must
 * be called before any rule.onNode lookup, since the empty compose rule sets no content of its
 * own.
 */
package app.button

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.screen3.RadioWidget
import app.screen3.CheckboxWidget
import app.screen3.UploadLambda
import app.screen3.UploadPart
import app.screen3.screenButton
import app.state.VariableStore
import com.google.gson.Gson
import io.tormera.android.data.models.Variables
import io.tormera.android.ui.widgets.RadioButton
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import androidx.test.core.app.ActivityScenario
import io.tormera.android.data.models.v1.Screen as V1
import io.tormera.android.data.models.v2.Screen as V2

/** The rules under the v2 (app.button) and v1 (app.screen3) widgets, v2 and v1 side by side. */
@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {
    /**
     * An empty rule, because show launches its own activity and sets the content there instead of
     * through the rule.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Parses a widget or style from inline JSON into the type the call site expects.
     */
    private inline fun <reified T> json(text: String): T = Gson().fromJson(text, T::class.java)

    /**
     * Kept so that close can shut down the activity that show launched.
     */
    private var host: ActivityScenario<ComponentActivity>? = null

    /** Draws the widgets in a plain activity. */
    private fun show(content: @Composable () -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric can only launch an activity that its shadow package manager knows, so
        // ComponentActivity is registered first.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        // A Column stacks the widgets so that each one gets its own bounds and text node.
        host = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { Column { content() } } }
    }

    @After
    fun close() {
        host?.close()
        // Runs what the store writes queued, or Compose's main dispatcher is left stuck for later tests.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The same map the widgets write to, so the assertions read what the widgets stored.
     */
    private val values = VariableStore.values

    @Before
    fun clear() {
        values.clear()
        // Variable definitions decide which fields are required and which items a list holds, so
        // leftovers from another test would change the outcome.
        VariableStore.variables.clear()
    }

    @Test
    fun `a button is enabled only while every required variable has a non-empty value`() {
        // name and email are required and note is not, so note never affects either button.
        VariableStore.variables += listOf(Variables("name", true, null), Variables("email", true, null), Variables("note", false, null))
        show {
            ScreenButton(json<V2>("""{"data":{"title":"v2"}}""")) {}
            screenButton(json<V1>("""{"data":{"title":"v1"}}""")) {}
        }
        fun enabled(expected: Boolean) = listOf("v2", "v1").forEach {
            rule.onNodeWithText(it).apply { if (expected) assertIsEnabled() else assertIsNotEnabled() }
        }
        // No values yet, so both buttons start disabled.
        enabled(false)
        values["name"] = "Ann"
        values["email"] = ""
        // email is present but empty, which counts as missing, so the buttons stay disabled.
        enabled(false)
        values["form.email"] = "ann@example.com" // a dotted key counts by its last part
        enabled(true)
        // Clearing name to null disables both buttons again.
        values["name"] = null
        enabled(false)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a v2 style draws a border only when it sets a border width`() {
        show {
            Box(Modifier.applyStyle(json("""{"width":40,"height":40,"backgroundColor":"#FFFFFF"}""")).testTag("none"))
            Box(Modifier.applyStyle(json("""{"width":40,"height":40,"backgroundColor":"#FFFFFF","borderWidth":2,"borderColor":"#D32F2F"}""")).testTag("set"))
        }
        var screen: Bitmap? = null
        // Captures the whole window into a bitmap.
        host!!.onActivity { a -> screen = a.window.decorView.run { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) } } }
        val edges = listOf("none", "set").map { tag ->
            rule.onNodeWithTag(tag).fetchSemanticsNode().boundsInWindow.let { screen!!.getPixel(it.left.toInt(), it.center.y.toInt()) }
        }
        // The box without borderWidth shows its white background at the edge, and the one with
        // borderWidth 2 shows the border colour.
        assertEquals(listOf(0xFFFFFFFF.toInt(), 0xFFD32F2F.toInt()), edges)
    }

    @Test
    fun `a checkbox stores its value when ticked and clears it when unticked`() {
        // The v1 checkbox starts ticked when a variable's default lists its value.
        VariableStore.variables += Variables("topics", false, "news,offers")
        show {
            renderCheckbox(json<V2>("""{"data":{"title":"News v2"},"variable":{"key":"v2","value":"news"}}"""))
            CheckboxWidget.render(json<V1>("""{"data":{"title":"News v1"},"variable":{"key":"v1","value":"news"}}"""))
        }
        val seen = mutableListOf<List<String?>>()
        for (tap in listOf("News v2", "News v1", "News v2", "News v1")) {
            rule.onNodeWithText(tap).performClick()
            rule.waitForIdle()
            seen += listOf(values["v2"], values["v1"])
        }
        // The first tap touched only the v2 box, yet v1 already holds "news", because it started
        // ticked. Each later tap flips one box: v1 unticks to null, v2 unticks to null, and v1
        // ticks back to "news".
        assertEquals(listOf(listOf("news", "news"), listOf("news", null), listOf(null, null), listOf(null, "news")), seen)
        // Tapping the toggle boxes themselves, not their labels, flips each box once more: v2 back
        // to "news" and v1 to null.
        for (box in 0..1) rule.onAllNodes(isToggleable())[box].performClick()
        rule.waitForIdle()
        assertEquals(listOf("news", null), listOf(values["v2"], values["v1"]))
    }

    @Test
    fun `a disabled radio or checkbox takes no tap on its label`() {
        // Every item is marked isDisabled and would store "x" under its own title if a tap got
        // through.
        val item = { title: String -> """{"data":{"title":"$title","isDisabled":true},"variable":{"key":"$title","value":"x"}}""" }
        show {
            renderRadioButton(json<V2>(item("radio v2")))
            renderCheckbox(json<V2>(item("box v2")))
            RadioWidget.render(json<V1>(item("radio v1")))
            CheckboxWidget.render(json<V1>(item("box v1")))
            RadioButton(json<V1>(item("radio fragment")))
        }
        // useUnmergedTree reaches the label's own text node, so the tap lands on the label rather
        // than the merged row.
        listOf("radio v2", "box v2", "radio v1", "box v1", "radio fragment").forEach { rule.onNodeWithText(it, useUnmergedTree = true).performClick() }
        rule.waitForIdle()
        assertEquals(mapOf<String?, String?>(), values.toMap())
    }

    /**
     * Traces each source: a JSON list default is taken as is; " S, M ,,L " is split, trimmed and
     * loses its empty piece; a plain value in the values map is split; an unknown name gives an
     * empty list.
     */
    @Test
    fun `a dropdown lists a variable's JSON list default, its comma string, or its value`() {
        VariableStore.variables += json<Variables>("""{"name":"cities","defaultValue":["Lisbon","Porto"]}""")
        VariableStore.variables += Variables("sizes", false, " S, M ,,L ")
        values["colors"] = "red,blue"
        assertEquals(
            listOf(listOf("Lisbon", "Porto"), listOf("S", "M", "L"), listOf("red", "blue"), listOf()),
            listOf("cities", "sizes", "colors", "none").map { VariableStore.getListFromVariable(it) }
        )
    }

    @Test
    fun `the picker row names the picked files, and an empty pick changes nothing`() {
        val context = RuntimeEnvironment.getApplication()
        val dir = File.createTempFile("picked", "").apply { delete(); mkdirs() }
        val other = File(dir, "other").apply { mkdirs() }
        // Two files share the name a.txt but sit in different folders, and "b b.pdf" checks that a
        // space in a name survives.
        val uris = listOf(File(dir, "a.txt").apply { writeText("a") }, File(dir, "b b.pdf").apply { writeText("b") }, File(other, "a.txt").apply { writeText("c") }).map { Uri.fromFile(it) }
        val rowV2 = mutableStateOf("")
        val rowV1 = mutableStateOf("")
        val sent = mutableListOf<UploadPart>()
        val v2 = FileUploadHandler({ sent += it }, context, json("""{"variable":{"key":"docs"}}"""), rowV2)
        val v1 = UploadLambda({ sent += it }, context, json("""{}"""), rowV1)
        v2(uris)
        v1(uris)
        // An empty pick leaves the v2 row text and the sent parts as they were after the first
        // pick.
        v2(listOf())
        assertEquals(listOf("a.txt, b b.pdf, a.txt", "a.txt, b b.pdf, a.txt"), listOf(rowV2.value, rowV1.value))
        // The v2 handler keys each part by its widget's variable key, docs; the v1 handler, given
        // no variable, uses uploadFiles.
        assertEquals(listOf("docs", "docs", "docs", "uploadFiles", "uploadFiles", "uploadFiles"), sent.map { it.key })
        // Two picks of the same name from different folders each keep their own content.
        assertEquals(listOf("a", "b", "c", "a", "b", "c"), sent.map { it.file.readText() })
    }
}
