package app.button

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * A tap opens the file picker for any type of file when the storage permissions are granted;
 * otherwise it tells the user that the permission is needed.
 */
class FilePickerClickHandler(
    private val permissionGranted: MutableState<Boolean>,
    private val launcher: ManagedActivityResultLauncher<String, List<Uri>>,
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
