package app.button

import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * A tap opens the file picker for any type of file when the storage permissions are granted;
 * otherwise it tells the user that the permission is needed.
 */
class FilePickerClickHandler(
    private val permissionGranted: MutableState<Boolean>,
    private val launcher: ActivityResultLauncher<String>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (permissionGranted.value) {
            launcher.launch("*/*")
        } else {
            Toast.makeText(context, "Storage permission is needed to select files", Toast.LENGTH_SHORT)
                .show()
        }
    }
}
