/*
 * Wraps a server-described screen as a composable lambda object, so it can be passed wherever a
 * @Composable () -> Unit is expected; calling it draws the screen through ScreenRenderer with the
 * stored body and back and action callbacks.
 */
package app.screen

import alignment.ActionType
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.screen2.ScreenRenderer
import io.tormera.android.data.models.ActionData
import io.tormera.android.data.models.v1.Screen

class ScreenContent(
    private val screen: Screen,
    private val body: @Composable () -> Unit,
    private val onBack: (ActionType?) -> Unit,
    private val onAction: (ActionData?) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The box limits the rendered screen to at most 300 dp of height.
        Box(modifier = Modifier.heightIn(max = 300.dp)) {
            ScreenRenderer.renderScreen(
                screen = screen,
                body = body,
                onBack = onBack,
                onAction = onAction
            )
        }
    }
}
