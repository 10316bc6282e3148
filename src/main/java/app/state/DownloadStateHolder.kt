package app.state

/**
 * The upload status and progress of VariableStore, and the store itself, as the upload widgets
 * reach them.
 */
object DownloadStateHolder {
    val VariableStore = app.state.VariableStore
    val status = VariableStore.status
    val progress = VariableStore.progress
}
