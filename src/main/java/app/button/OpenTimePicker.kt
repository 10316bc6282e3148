package app.button

/**
 * Opens the time picker dialog on a tap: the same as the date picker's listener.
 */
typealias OpenTimePicker = DialogClickListener
