package app.screen3

import androidx.compose.runtime.MutableState
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/**
 * Records in isGranted whether every storage permission the file picker asked for was granted.
 */
class PermissionHandler(
    private val isGranted: MutableState<Boolean>
) : MultiplePermissionsListener {
    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        isGranted.value = report.areAllPermissionsGranted()
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>,
        token: PermissionToken
    ) {
        // No rationale is shown; the system request goes on.
        token.continuePermissionRequest()
    }
}
