package app.button

/**
 * The text field's change handler: the same as the outlined field's.
 */
typealias TextChangeHandler2 = TextChangeHandler
