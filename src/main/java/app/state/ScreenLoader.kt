/*
 * Loads the next screen by sending the current VariableStore values to the repository and applies
 * the reply to shared state. On success it resets download progress, reads the zendesk setting
 * from the context JSON, records the last lineage node in Session, and rebuilds variables and
 * defaults from each COMMON manifest. The parsed v1 and v2 screens go to the main slots, or to the
 * alt slots when alert is set. Errors and exceptions clear loading and expose a message. Its steps
 * match the go-back loader, except that pages are also cleared and there is no cannotGoBack
 * handling.
 */
package app.state

import alignment.Session
import app.repo.ContentErrorResult
import app.repo.ExceptionResult
import app.repo.ResultSuccess
import app.screen3.DownloadStatus
import com.google.gson.Gson
import com.rollbar.android.Rollbar
import io.tormera.android.data.models.Ctx
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.data.models.v2.Screen as ScreenV2

class ScreenLoader(private val viewModel: FlowViewModel, private val alert: Boolean) {

    suspend fun load() {
        // The values sent here are the ones the COMMON branch below clears and refills.
        when (val response = viewModel.contentRepository.loadContent(VariableStore.values)) {
            is ResultSuccess -> {
                viewModel.loading.value = false
                VariableStore.status.value = DownloadStatus.INIT
                // Every successful load restarts download tracking at INIT with progress 0.
                VariableStore.progress.value = 0.0f
                val content = response.content
                val ctxJson = content.context ?: ""
                // A missing context becomes an empty string, which Gson parses to null, so zendesk
                // is then set to null.
                val ctx = Gson().fromJson(ctxJson, Ctx::class.java)
                VariableStore.zendesk = ctx?.zendesk
                val manifests = content.manifests ?: arrayListOf()
                // No lineage, or a null node id, stores an empty string.
                Session.nodeUuid = content.lineage?.lastOrNull()?.nodeUuid ?: ""
                for (manifest in manifests) {
                    when (manifest.type) {
                        "COMMON" -> {
                            // Cleared before parsing, so a failed page parse leaves no stale v2
                            // screen behind; an alert keeps the page's v2 screen.
                            if (!alert) viewModel.screenV2.value = null
                            VariableStore.values.clear()
                            // Pages are cleared along with values and variables, so each COMMON
                            // manifest starts from an empty store.
                            VariableStore.pages.clear()
                            VariableStore.variables.clear()
                            try {
                                val screen = Gson().fromJson(manifest.json, Screen::class.java)
                                val screen2 = Gson().fromJson(manifest.json, ScreenV2::class.java)
                                screen?.variables?.let { VariableStore.variables.addAll(it) }
                                // The same JSON feeds both models, so a variable known to both is
                                // added twice; the later put for its name overwrites the first.
                                screen2?.variables?.let { VariableStore.variables.addAll(it) }
                                for (variable in VariableStore.variables) {
                                    // Variables without a default get no entry in values.
                                    val default = variable.defaultValue ?: continue
                                    VariableStore.values.put(variable.name, default.toString())
                                }
                                // When set, the loaded screens go to the alternate slots
                                if (alert) {
                                    viewModel.altScreenV1.value = screen
                                    viewModel.altScreenV2.value = screen2
                                } else {
                                    viewModel.screenV1.value = screen
                                    viewModel.screenV2.value = screen2
                                }
                            } catch (e: Exception) {
                                // After a failure the store is empty and the earlier screens stay
                                // visible.
                                Rollbar.instance()?.warning(e)
                            }
                        }
                    }
                }
                if (!content.errorDetails.isNullOrEmpty()) {
                    viewModel.errorMessage.value = content.errorDetails
                } else {
                    // This checks the main slot even for alert loads, so an alert reply still
                    // reports the message while the main v1 screen is null.
                    if (viewModel.screenV1.value == null) {
                        viewModel.errorMessage.value = "COMMON JSON not found"
                    }
                }
            }
            is ContentErrorResult -> {
                viewModel.loading.value = false
                viewModel.errorMessage.value = response.error.errorMessage
            }
            is ExceptionResult -> {
                viewModel.loading.value = false
                viewModel.errorMessage.value = response.exception.localizedMessage
            }
        }
    }
}
