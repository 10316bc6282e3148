/*
 * Renders a bordered, tappable file-picker button whose content follows the shared upload status
 * and progress held in VariableStore. A tap goes to FilePickerClickHandler together with the
 * permission flag and the launcher. The files picked through the launcher go to FileUploadHandler,
 * along with the callback, context, screen model and this instance's message state. The Dexter
 * permission request sits in the composable body, so it runs again on every recomposition.
 * StoragePermissionListener receives the permission flag that the click handler reads.
 */
package app.button

import android.Manifest
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileDownloadDone
import androidx.compose.material.icons.filled.FileDownloadOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.screen3.DownloadStatus
import app.state.VariableStore
import com.karumi.dexter.Dexter
import io.tormera.android.data.models.v2.Screen
import unnamed.withBorder

/**
 * cb is not called here; it is only passed to FileUploadHandler along with view.
 */
@Composable
fun FilePickerContent(view: Screen, cb: (Any?) -> Unit) {

    // Starts false on first composition, and remember keeps it across recompositions.
    // StoragePermissionListener and FilePickerClickHandler share the same instance.
    val permissionGranted : MutableState<Boolean> = remember { mutableStateOf(false) }
    // Starts empty and is shared only with FileUploadHandler, so the SUCCESS and FAILED rows show
    // blank text unless that handler sets it.
    val fileUploadStatus:MutableState<String> = remember { mutableStateOf("") }
    // The same context goes to both the upload handler and the click handler.
    val context: Context = LocalContext.current

    // Activity result launcher for file selection
    val selectFileLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents(),
        onResult = FileUploadHandler(cb, context, view, fileUploadStatus)
    )

    // Dexter for permissions
    Dexter.withContext(LocalContext.current)
        .withPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_MEDIA_LOCATION
        ).withListener(StoragePermissionListener(permissionGranted)).check()


    // Padding comes before the border and clickable, so the border and the tap area are both inset
    // 16dp inside the outer edge. The height is fixed at 44dp, so each state's row must fit that
    // height.
    val borderedModifier = Modifier.padding(16.dp).withBorder(1.dp, Color.Gray, MaterialTheme.shapes.medium,4.dp,4.dp)
        .clickable(onClick = FilePickerClickHandler(permissionGranted,selectFileLauncher,context))
        .fillMaxWidth()
        .height(44.dp)

    // UI for the file picker button
    Box(modifier = borderedModifier, contentAlignment = Alignment.Center ) {

        // The shown state comes from the shared VariableStore, not from this composable, so
        // every FilePickerContent on screen shows the same status and progress at once.
        val status = VariableStore.status.value

        // Any status other than IN_PROGRESS, SUCCESS or FAILED falls back to the idle prompt.
        when(status){
            DownloadStatus.IN_PROGRESS -> {
                // LinearProgressIndicator expects 0..1, so VariableStore.progress must
                // already be a fraction, not a percent; e.g. 0.4 draws a bar 40% full, while 40
                // would draw it full.
                LinearProgressIndicator(progress =  VariableStore.progress.value, color = Color.Red, modifier = Modifier.padding(start = 16.dp, end = 16.dp) )
            }
            DownloadStatus.SUCCESS -> {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                    // The status comes from the shared store but the message comes from this
                    // instance's own state. An instance where no files were picked can therefore
                    // show this icon beside an empty message.
                    Text(text = fileUploadStatus.value, color = Color.Green, modifier = Modifier.padding(start = 16.dp,end=8.dp))
                    Icon(imageVector = Icons.Filled.FileDownloadDone, contentDescription = "", modifier = Modifier.padding(end =  16.dp))
                }
            }
            DownloadStatus.FAILED -> {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                    // The failure message and the success message read the same state; only the
                    // colour and the icon tell them apart.
                    Text(text = fileUploadStatus.value, color = Color.Red, modifier = Modifier.padding(start = 16.dp,end=8.dp))
                    Icon(imageVector = Icons.Filled.FileDownloadOff, contentDescription = "", modifier = Modifier.padding(end =  16.dp))
                }
            }
            else -> {
                // In the idle row the icon comes before the text, the reverse of the SUCCESS and
                // FAILED rows.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.padding(start = 16.dp,end=16.dp)) {
                    Icon(imageVector = Icons.Filled.FileDownload, contentDescription = "", tint= Color.Gray, modifier = Modifier.padding(start = 16.dp) )
                    Text( text = "click to select files", color = Color.Gray, modifier = Modifier.padding(start = 8.dp,end=16.dp)   )
                }
            }
        }

    }

}
