/*
 * Forwards both optional v2 screens and the action, item-click and cancel callbacks, in that order
 * and unchanged, to ScreenLayoutV2.
 */
package app.screen

import androidx.compose.runtime.Composable

import alignment.ActionType

import io.tormera.android.data.models.v2.Screen

@Composable
fun ScreenHostV2(
    screen: Screen?,
    overlayScreen: Screen?,
    onAction: (ActionType, Any?) -> Unit,
    onItemClick: (Any?) -> Unit,
    onCancel: (Any?) -> Unit,
    flags:Int) {
    ScreenLayoutV2(screen, overlayScreen, onAction, onItemClick, onCancel)
}
