/*
 * Draws the body of a scaffold. A full-size box holds a faint gray credit label pinned to the
 * bottom-right corner and a top-aligned, horizontally centered column. The column may show a
 * dialog for the main screen and an inline alert screen. The dialog appears only when a screen is
 * present and the shared AppState.dialogVisible flag is true, and dismissing it sends
 * ActionType.CLOSE through onAction. The alert screen is shown whenever it is non-null,
 * independent of the dialog.
 */
package app.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import components.AlertScreen
import core.ActionType
import io.tormera.android.data.models.v2.Screen
import state.AppState

class ScreenScaffoldContent(
    private val screen: Screen?,

    private val onAction: (ActionType, Any?) -> Unit,

    private val changedFlags: Int,

    private val alertScreen: Screen?,
    private val onNext: (List<UserResponse>?) -> Unit,
    private val onBack: (List<UserResponse>?) -> Unit
) {

    /**
     * The PaddingValues parameter gives the invoke operator the shape of a scaffold content
     * lambda, so an instance can be passed where such a lambda is expected.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // This is drawn before the Column, so the Column sits on top of it in the Box. Alpha
            // 0.5 keeps it faint behind any content.
            Text(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .alpha(0.5f)
                    .padding(8.dp),
                text = "powered by Examplesoft",
                fontSize = 12.sp,
                color = Color.Gray

            )

            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                if (screen != null) {
                    // Both conditions must hold: a null screen suppresses the dialog even when
                    // dialogVisible is true.
                    if (AppState.dialogVisible.value) {
                        // Dismissal does not hide the dialog here directly. It only sends CLOSE
                        // with null data, so hiding depends on how onAction handles CLOSE.
                        Dialog(onDismissRequest = { onAction(ActionType.CLOSE, null) }) {
                            DialogContent(
                                screen,
                                onAction,
                                onNext,
                                onBack,
                                changedFlags
                            )
                        }
                    }
                }
                // This is checked separately from the dialog branch, so the alert can show
                // alongside the dialog or on its own.
                if (alertScreen != null) {
                    AlertScreen(
                        screen = alertScreen,
                        onAction = onAction,
                        onNext = onNext,
                        onBack = onBack
                    )
                }
            }
        }
    }
}
