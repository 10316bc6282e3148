package app.screen3

import app.button.FilePickerClickHandler

/**
 * Tap on the v1 file picker row: the same as on the v2 one.
 */
typealias SelectClickHandler = FilePickerClickHandler
