package app.button

/**
 * The first text of a text field or text area: the same as the outlined field's.
 */
typealias InitialTextProvider2 = InitialTextProvider
