package app.screen3

import app.button.RatingStarTouchHandler

/**
 * Touch handler of one v1 rating star: the same as the v2 one.
 */
typealias StarTouchHandler = RatingStarTouchHandler
