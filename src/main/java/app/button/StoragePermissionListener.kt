package app.button

import androidx.compose.runtime.MutableState
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/**
 * Sets permissionGranted once Dexter has checked the storage permissions: true only when all of
 * them are granted. When a rationale is due the request simply goes on.
 */
class StoragePermissionListener(
    private val permissionGranted: MutableState<Boolean>
) : MultiplePermissionsListener {
    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        permissionGranted.value = report.areAllPermissionsGranted()
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>,
        token: PermissionToken
    ) {
        token.continuePermissionRequest()
    }
}
