package app.button

import android.view.MotionEvent
import androidx.compose.runtime.MutableState

/**
 * Touches on star number index: a press or a drag over the star sets the rating to index, and
 * lifting the finger after a press reports that rating through cb.
 */
class RatingStarTouchHandler(
    private val index: Int,
    private val cb: (Int) -> Unit,
    private val isTouched: MutableState<Boolean>,
    private val rating: MutableState<Int>
) : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouched.value = true
                rating.value = index
            }
            MotionEvent.ACTION_MOVE -> {
                if (isTouched.value) rating.value = index
            }
            MotionEvent.ACTION_UP -> {
                if (isTouched.value) {
                    isTouched.value = false
                    rating.value = index
                    cb(index)
                }
            }
            MotionEvent.ACTION_CANCEL -> isTouched.value = false
        }
        return true
    }
}
