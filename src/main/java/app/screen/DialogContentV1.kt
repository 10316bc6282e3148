/*
 * Renders a v1 modal screen through ScreenRenderer, passing the action, item-click and cancel
 * callbacks on unchanged, inside a height-limited box.
 */
package app.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import alignment.ActionType

import io.tormera.android.data.models.v1.Screen

import app.screen2.ScreenRenderer

/**
 * Draws a v1 modal screen inside a box whose height is capped.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DialogContentV1(
    screen: Screen,
    onAction: (ActionType, Any?) -> Unit,
    onItemClick: (Any?) -> Unit,
    onCancel: (Any?) -> Unit,
    flags: Int,
){
    // heightIn sets only an upper bound, so a screen shorter than 300 dp keeps its natural height.
    Box(
        modifier = Modifier.heightIn(max = 300.dp)
    ) {
        ScreenRenderer.renderScreen(screen, onAction, onItemClick, onCancel)
    }
}
