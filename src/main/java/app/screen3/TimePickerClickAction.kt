package app.screen3

import android.app.TimePickerDialog

/**
 * Tap on a time field: shows its time picker dialog.
 */
class TimePickerClickAction(
    private val dialog: TimePickerDialog
) : () -> Unit {
    override fun invoke() {
        dialog.show()
    }
}
