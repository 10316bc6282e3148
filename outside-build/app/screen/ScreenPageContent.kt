/*
 * Holds a screen, an optional alert screen and three navigation callbacks, and renders them later
 * by handing the stored screens and callbacks to ScreenPage.
 */
package app.screen

import androidx.compose.runtime.Composable
import core.ActionType
import io.tormera.android.data.models.v2.Screen

class ScreenPageContent(
    private val screen: Screen?,
    private val alertScreen: Screen?,
    private val onAction: (ActionType, Any?) -> Unit,
    private val onNext: (List<UserResponse>?) -> Unit,
    private val onBack: (List<UserResponse>?) -> Unit,
    private val changedFlags: Int
) {
    /**
     * As an invoke operator, an instance is called like a composable function, for example
     * content(), from inside another composable.
     */
    @Composable
    operator fun invoke() {
        ScreenPage(
            screen = screen,
            alertScreen = alertScreen,
            onAction = onAction,
            onNext = onNext,
            onBack = onBack
        )
    }
}
