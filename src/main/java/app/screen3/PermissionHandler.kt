package app.screen3

import app.button.StoragePermissionListener

/**
 * The v1 file picker's storage permission listener: the same as the v2 one.
 */
typealias PermissionHandler = StoragePermissionListener
