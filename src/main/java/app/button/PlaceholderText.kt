/*
 * Shows a screen's placeholder string as Compose text.
 */
package app.button

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import io.tormera.android.data.models.v2.Screen

class PlaceholderText(private val screen: Screen) {
    @Composable
    operator fun invoke() {
        // Screen data and its placeholder must be non-null here, or the !! throws.
        Text(screen.data?.placeholder!!)
    }
}
