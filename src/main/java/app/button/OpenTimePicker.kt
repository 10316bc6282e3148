package app.button

import android.app.TimePickerDialog

/**
 * Opens the time picker dialog on a tap.
 */
class OpenTimePicker(private val dialog: TimePickerDialog) : () -> Unit {
    override fun invoke() {
        dialog.show()
    }
}
