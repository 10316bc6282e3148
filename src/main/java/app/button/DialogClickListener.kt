package app.button

import android.app.Dialog

/**
 * Opens a picker dialog (date or time) on a tap.
 */
class DialogClickListener(private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        dialog.show()
    }
}
