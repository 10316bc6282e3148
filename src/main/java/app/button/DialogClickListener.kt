package app.button

import android.app.DatePickerDialog

/**
 * Opens the date picker dialog on a tap.
 */
class DialogClickListener(private val dialog: DatePickerDialog) : () -> Unit {
    override fun invoke() {
        dialog.show()
    }
}
