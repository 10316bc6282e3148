package app.state

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.screen3.DownloadStatus
import io.tormera.android.data.models.Zendesk
import io.tormera.android.viewModel.map
import io.tormera.android.viewModel.openDialog
import io.tormera.android.viewModel.variables as variableList

/**
 * The one store of what a flow's screens collect: the variable definitions of the loaded screen,
 * the values sent with the next request as userInputs, the dialog flag, the upload status and
 * progress, and the zendesk details of the last response. The fragment stack's map, variables and
 * openDialog are this same state.
 */
object VariableStore {
    val variables = variableList
    val values = map
    val status = mutableStateOf(DownloadStatus.INIT)
    val progress = mutableStateOf(0.0f)
    val pages = mutableStateListOf<Any?>()
    val history = mutableStateListOf<Any?>()
    var zendesk: Zendesk? = null

    fun visibleState() = openDialog

    /**
     * The items of a dropdown whose list is the value of the variable named by name: a JSON list
     * as Gson reads it, or a comma-separated string.
     */
    fun getListFromVariable(name: String): List<String> =
        when (val value = variables.firstOrNull { it.name == name }?.defaultValue ?: map[name]) {
            is List<*> -> value.map { it.toString() }
            is String -> value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            else -> listOf()
        }
}
