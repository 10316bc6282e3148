/*
 * Draws a bordered, tappable field that lets the user pick several files, asks for storage
 * permissions through Dexter, and shows upload state read from VariableStore. Three helpers share
 * this function's state. StoragePermissionListener writes the grant result into isGranted.
 * FilePickerClickHandler reads that flag along with the picker launcher when the box is tapped.
 * The picker hands its chosen Uris to UploadLambda, together with cb, the context, the screen and
 * msg. The box contents depend only on VariableStore.status: a progress bar, a green success row,
 * a red failure row or a grey prompt.
 */
package app.screen3

import android.Manifest
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileDownloadDone
import androidx.compose.material.icons.filled.FileDownloadOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.button.FilePickerClickHandler
import app.button.StoragePermissionListener
import app.state.VariableStore
import com.karumi.dexter.Dexter
import io.tormera.android.data.models.v1.Screen
import unnamed.withBorder

/**
 * Renders a bordered box that opens a multi-file picker and shows download progress or result; cb
 * gets the picked files as UploadParts through UploadLambda.
 */
@Composable
fun renderFilePicker(view: Screen, cb: (List<UploadPart>) -> Unit) {

    // whether the storage permissions were granted
    val isGranted = remember { mutableStateOf(false) }
    // Holds the text shown in the success and failure rows, and is passed to UploadLambda so it
    // can be set from there. It starts empty, so if the status becomes SUCCESS or FAILED before
    // anything writes to it, those rows show only their icon.
    val msg = remember { mutableStateOf("") }
    // Read once here and given to both UploadLambda and FilePickerClickHandler. The Dexter call
    // below reads LocalContext again on its own.
    val ctx = LocalContext.current
    //launches a multiple file picker Activity.
    val picker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents(), UploadLambda(cb, ctx, view, msg)
    )

    //Easy Permission Manager
    Dexter.withContext(LocalContext.current).withPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_MEDIA_LOCATION
    ).withListener(StoragePermissionListener(isGranted)).check()

    // The whole 44dp box is the tap target; FilePickerClickHandler gets the grant flag and the
    // picker, so what a tap does can depend on whether the permissions were granted.
    Box(
        modifier =
        Modifier
            .padding(
                16.dp
            )
            .withBorder(
                1.dp, Color.Gray, MaterialTheme.shapes.medium, 4.dp, 4.dp
            )
            .clickable(
                onClick =
                FilePickerClickHandler(
                    isGranted,
                    picker,
                    ctx
                )
            )
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment =
        Alignment
            .Center

    ) {
        // The status is read from a State value, so a change made elsewhere recomposes this box
        // and switches the branch. Any value other than the three named ones falls through to the
        // prompt.
        when (VariableStore.status.value) {
            // LinearProgressIndicator draws its progress on a 0f to 1f scale, so a stored value of
            // 0.25f fills a quarter of the bar.
            DownloadStatus.IN_PROGRESS -> {
                // Progress comes from the shared store, not from this screen, so the bar moves
                // with whatever updates VariableStore.
                LinearProgressIndicator(
                    progress = VariableStore.progress.value,
                    modifier = Modifier.padding(
                        start = 16.dp, end = 16.dp
                    ),
                    color = Color.Red
                )
            }

            // On success the row shows msg first and then the done icon.
            DownloadStatus.SUCCESS -> {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.padding(
                        start = 16.dp, end = 16.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Green marks the success text. The failure row uses the same padding but
                    // colours its text red.
                    androidx.compose.material.Text(
                        text = msg.value,
                        modifier = Modifier.padding(
                            start = 16.dp, end = 8.dp
                        ),
                        color = Color.Green
                    )
                    Icon(
                        imageVector = Icons.Default.FileDownloadDone,
                        contentDescription = "",
                        modifier = Modifier.padding(
                            end = 16.dp
                        )
                    )
                }

            }

            // This branch has the same layout and padding as the success branch. Only the text
            // colour and the icon differ, so a change to one row's layout usually needs copying to
            // the other.
            DownloadStatus.FAILED -> {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.padding(
                        start = 16.dp, end = 16.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    androidx.compose.material.Text(
                        text = msg.value,
                        modifier = Modifier.padding(
                            start = 16.dp, end = 8.dp
                        ),
                        color = Color.Red
                    )
                    Icon(
                        imageVector = Icons.Default.FileDownloadOff,
                        contentDescription = "",
                        modifier = Modifier.padding(
                            end = 16.dp
                        )
                    )
                }
            }

            else -> {
                // The idle prompt puts the icon before the text, the reverse of the result rows.
                // The icon is also tinted grey to match the prompt text.
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.padding(
                        start = 16.dp, end = 16.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon has padding only at the start, and the text supplies the gap
                    // between them.
                    Icon(
                        imageVector = Icons.Default.FileDownload,
                        contentDescription = "",
                        modifier = Modifier.padding(
                            start = 16.dp
                        ),
                        tint = Color.Gray
                    )
                    // This is fixed text rather than msg, so whatever message an earlier upload
                    // left in msg is hidden whenever the status is not SUCCESS or FAILED.
                    androidx.compose.material.Text(
                        text = "click to select files",
                        modifier = Modifier.padding(
                            start = 8.dp, end = 16.dp
                        ),
                        color = Color.Gray
                    )
                }
            }
        }
    }
}
