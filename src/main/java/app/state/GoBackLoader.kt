/*
 * Asks the content repository to step back one node and applies the reply to shared state. On
 * success it stores the last lineage node in Session, rebuilds VariableStore from each COMMON
 * manifest by parsing its JSON as both a v1 and a v2 screen, and publishes both screens. It then
 * reports any error details, or a missing v1 screen. Error and exception replies clear loading and
 * set a message, and one exact server message also sets cannotGoBack.
 */
package app.state

import alignment.Session
import app.repo.ContentErrorResult
import app.repo.ExceptionResult
import app.repo.ResultSuccess
import app.screen3.DownloadStatus
import com.google.gson.Gson
import com.rollbar.android.Rollbar
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.data.models.v2.Screen as ScreenV2

class GoBackLoader(private val viewModel: FlowViewModel) {

    suspend fun load() {
        when (val response = viewModel.contentRepository.goBack()) {
            is ResultSuccess -> {
                viewModel.loading.value = false
                val content = response.content
                val manifests = content.manifests ?: arrayListOf()
                // A missing or empty lineage stores an empty node id.
                Session.nodeUuid = content.lineage?.lastOrNull()?.nodeUuid ?: ""
                for (manifest in manifests) {
                    when (manifest.type) {
                        "COMMON" -> {
                            VariableStore.status.value = DownloadStatus.INIT
                            // Each COMMON manifest wipes what earlier ones added, so with several
                            // manifests only the last one's variables and defaults remain.
                            VariableStore.values.clear()
                            VariableStore.variables.clear()
                            try {
                                val screen = Gson().fromJson(manifest.json, Screen::class.java)
                                val screen2 = Gson().fromJson(manifest.json, ScreenV2::class.java)
                                screen?.variables?.let { VariableStore.variables.addAll(it) }
                                // Variables from both models are appended, so a name present in
                                // both appears twice; the later put for that name wins.
                                screen2?.variables?.let { VariableStore.variables.addAll(it) }
                                for (variable in VariableStore.variables) {
                                    val default = variable.defaultValue ?: continue
                                    VariableStore.values.put(variable.name, default.toString())
                                }
                                viewModel.screenV1.value = screen
                                viewModel.screenV2.value = screen2
                            } catch (e: Exception) {
                                // On a parse failure the store stays cleared and the screens keep
                                // their previous values.
                                Rollbar.instance()?.warning(e)
                            }
                        }
                    }
                }
                if (!content.errorDetails.isNullOrEmpty()) {
                    viewModel.errorMessage.value = content.errorDetails
                } else {
                    // Only screenV1 is checked, so a reply without a COMMON manifest raises this
                    // message only if no v1 screen was loaded before.
                    if (viewModel.screenV1.value == null) {
                        viewModel.errorMessage.value = "COMMON JSON not found"
                    }
                }
            }
            is ContentErrorResult -> {
                viewModel.loading.value = false
                viewModel.errorMessage.value = response.error.errorMessage
                // Exact string match; any other wording leaves cannotGoBack unchanged.
                if (viewModel.errorMessage.value == "Cannot go back, no previous node") {
                    viewModel.cannotGoBack.value = true
                }
            }
            is ExceptionResult -> {
                viewModel.loading.value = false
                viewModel.errorMessage.value = response.exception.localizedMessage
            }
        }
    }
}
