package app.screen

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

import alignment.ActionType

import io.tormera.android.data.models.v1.Screen

/**
 * Lays the v1 screens out in a scaffold: overlayScreen on the page, screen in a dialog over it.
 */
@Composable
fun ScreenLayoutV1(
    screen: Screen?,
    overlayScreen: Screen?,
    onAction: (ActionType, Any?) -> Unit,
    onItemClick: (Any?) -> Unit,
    onCancel: (Any?) -> Unit) {
    val content = ScreenContentV1(screen, onAction, 0, overlayScreen, onItemClick, onCancel)
    // Called as a composable here: handed over as the content lambda itself, the class has no
    // invoke that takes the composer.
    Scaffold { content(it) }
}
