/*
 * Builds a fresh MutableState for a screen value, preferring initialValue, then the screen's data
 * value, then an empty string.
 */
package app.screen3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import io.tormera.android.data.models.v1.Screen

class ScreenValueState(
    val initialValue: String?,
    val screen: Screen
) : () -> MutableState<String> {
    override fun invoke(): MutableState<String> =
        mutableStateOf(initialValue ?: screen.data?.value ?: "")
}
