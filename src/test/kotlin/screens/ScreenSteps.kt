package screens

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.karumi.dexter.DexterActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A user's steps on the screens drawn by the activity, shared by the v1 and v2 screen tests. */
class ScreenSteps(private val rule: ComposeTestRule, private val activity: () -> Activity) {
    fun click(text: String) {
        rule.onAllNodesWithText(text)[0].performClick()
        rule.waitForIdle()
    }

    fun type(label: String, value: String) {
        rule.onAllNodesWithText(label)[0].performTextReplacement(value)
        rule.waitForIdle()
    }

    /** Taps the date field and picks the day in the Android dialog it opens. */
    fun pickDate(field: String, year: Int, month: Int, day: Int) {
        click(field)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, month, day) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun pickTime(field: String, hour: Int, minute: Int) {
        click(field)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Dexter's permission screen, as the system would show it: it finds the storage permissions
     * granted and finishes. Also ends a request that an earlier test left open.
     */
    fun permissionScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_MEDIA_LOCATION
        )
        Robolectric.buildActivity(DexterActivity::class.java).setup().destroy()
        idle()
    }

    /** Taps the file picker row and picks the file in the picker it starts. */
    fun pickFile(file: File) {
        permissionScreen()
        click("click to select files")
        val shadow = shadowOf(activity())
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    fun idle() {
        ShadowLooper.idleMainLooper()
        rule.waitForIdle()
    }
}
