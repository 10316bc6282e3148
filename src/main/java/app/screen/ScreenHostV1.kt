/*
 * Forwards both optional v1 screens and the action, item-click and cancel callbacks, in that order
 * and unchanged, to ScreenLayoutV1.
 */
package app.screen

import androidx.compose.runtime.Composable

import alignment.ActionType

import io.tormera.android.data.models.v1.Screen

@Composable
fun ScreenHostV1(
    screen: Screen?,
    overlayScreen: Screen?,
    onAction: (ActionType, Any?) -> Unit,
    onItemClick: (Any?) -> Unit,
    onCancel: (Any?) -> Unit,
    flags:Int) {
    ScreenLayoutV1(screen, overlayScreen, onAction, onItemClick, onCancel)
}
