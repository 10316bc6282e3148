/*
 * Holds a screen and its callbacks so that a composable invocation can be passed around and later
 * forwards them unchanged to ScreenRenderer.render.
 */
package screens

import alignment.ActionType
import androidx.compose.runtime.Composable
import io.tormera.android.data.models.v2.Screen

class ScreenRenderLambda(
    private val screen: Screen,
    private val launchAction: (ActionType, Any?) -> Unit,
    private val cb: (Any?) -> Unit,
    private val cbr: (Any?) -> Unit
) {
    @Composable
    operator fun invoke() {
        ScreenRenderer.render(
            screen,
            launchAction,
            cb,
            cbr
        )
    }
}
