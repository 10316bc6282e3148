/*
 * Builds a dismiss handler that clears the shared visibility flag, then reports GO_BACK with no
 * payload.
 */
package app.screen

import alignment.ActionType

import app.state.VariableStore

fun DismissDialogAction(onAction: (ActionType, Any?) -> Unit): () -> Unit = {
    VariableStore.visibleState().value = false
    onAction(ActionType.GO_BACK, null)
}
