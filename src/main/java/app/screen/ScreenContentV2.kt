/*
 * Supplies the body of a v2 screen as an object of the composable (PaddingValues) -> Unit function
 * type, laid out like the v1 version. A faint gray footer text sits at the bottom-end corner under
 * a full-size column. The column puts the optional primary screen in a Dialog whose body is
 * DialogContentV2, only while the VariableStore visibility flag is true. Dismissing runs
 * DismissDialogAction, which sets that flag to false and sends GO_BACK. The optional overlay
 * screen is rendered inline through screens.ScreenRenderer.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import alignment.ActionType

import app.state.VariableStore

import io.tormera.android.data.models.v2.Screen

import screens.ScreenRenderer

/**
 * Constructor values are fixed for the object's lifetime; new screens or callbacks need a new
 * instance.
 */
class ScreenContentV2(
    private val screen: Screen?,
    private val onAction: (ActionType, Any?) -> Unit,
    private val flags: Int,
    private val overlayScreen: Screen?,
    private val onItemClick: (Any?) -> Unit,
    private val onCancel: (Any?) -> Unit
): @Composable
(PaddingValues) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    override fun invoke(
        paddingValues: PaddingValues
    ) {
        // The column is declared after the footer text, so it is drawn on top of it.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Powered by text at the bottom right
            Text(
                modifier = Modifier.align(Alignment.BottomEnd).alpha(.5f).padding(8.dp),
                text = "powered by Tormera",
                color = Color.Gray,
                fontSize = 12.sp
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Render modal screen if available
                screen?.let {
                    // After DismissDialogAction sets this flag to false, the dialog is no longer
                    // composed here until the flag becomes true again.
                    if (VariableStore.visibleState().value) {
                        // Keying remember on onAction keeps the same handler while onAction stays
                        // the same and builds a new one when it changes.
                        Dialog(onDismissRequest = remember(onAction) { DismissDialogAction(onAction) }) {
                            // DialogContentV2 limits the dialog body to 300 dp in height.
                            DialogContentV2(it, onAction, onItemClick, onCancel, flags)
                        }
                    }
                }

                // Render overlay screen if available
                overlayScreen?.let {
                    // The overlay is rendered whether or not the dialog is shown.
                    ScreenRenderer.render(it, onAction, onItemClick, onCancel)
                }
            }
        }
    }
}
