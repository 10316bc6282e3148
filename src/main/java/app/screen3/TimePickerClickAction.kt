package app.screen3

import app.button.DialogClickListener

/**
 * Tap on a v1 time field: shows its time picker dialog, as the v2 pickers do.
 */
typealias TimePickerClickAction = DialogClickListener
