package app.screen3

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * Tap on the file picker row: opens the picker for files of any type once the storage permissions
 * are granted, otherwise says that they are needed.
 */
class SelectClickHandler(
    private val isGranted: MutableState<Boolean>,
    private val picker: ActivityResultLauncher<String>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (isGranted.value) {
            picker.launch("*/*")
        } else {
            Toast.makeText(context, "Storage permission is needed to select files", Toast.LENGTH_SHORT).show()
        }
    }
}
