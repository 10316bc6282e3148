package app.screen3

import android.view.MotionEvent
import androidx.compose.runtime.MutableState

/**
 * Touch handler of one rating star: pressing it makes its number the rating, and lifting the finger
 * that pressed it hands the rating to cb.
 */
class StarTouchHandler(
    private val star: Int,
    private val cb: (value: Int) -> Unit,
    private val dragging: MutableState<Boolean>,
    private val rating: MutableState<Int>
) : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging.value = true
                rating.value = star
            }

            MotionEvent.ACTION_UP -> {
                // Only a press that began on a star reports a rating.
                if (dragging.value) cb(rating.value)
                dragging.value = false
            }

            MotionEvent.ACTION_CANCEL -> dragging.value = false
        }
        return true
    }
}
