package app.screen3

/**
 * Tap on a dropdown's arrow icon: flips the menu the same way as a tap on the field.
 */
typealias ToggleMenuIconClick = ToggleMenuClick
