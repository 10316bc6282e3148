package app.state

import alignment.Session
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repo.ContentRepository
import app.repo.ResultSuccess
import app.screen3.DownloadStatus
import app.screen3.UploadPart
import com.google.gson.Gson
import io.tormera.android.data.models.RatingBody
import io.tormera.android.data.models.UploadFile
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.data.network.ApiClient
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.tormera.android.data.models.v2.Screen as ScreenV2

/**
 * The activity's view model. The loaded screen is kept both as v1 and as v2 model of the same
 * JSON, in the main slots and, for an alert, in the alternate slots. The first screen is requested
 * at construction.
 */
class FlowViewModel : ViewModel() {
    val contentRepository = ContentRepository(ApiClient.SERVICE)
    val screenV1 = mutableStateOf<Screen?>(null)
    val screenV2 = mutableStateOf<ScreenV2?>(null)
    val altScreenV1 = mutableStateOf<Screen?>(null)
    val altScreenV2 = mutableStateOf<ScreenV2?>(null)
    val loading = mutableStateOf(false)
    val errorMessage = mutableStateOf<String?>(null)
    val cannotGoBack = mutableStateOf(false)

    init {
        nextPage()
    }

    /**
     * Sends the values in VariableStore as userInputs; alert puts the next screen into the
     * alternate slots.
     */
    fun nextPage(alert: Boolean = false) {
        loading.value = true
        errorMessage.value = null
        viewModelScope.launch {
            ScreenLoader(this@FlowViewModel, alert).load()
        }
    }

    fun goBack() {
        loading.value = true
        errorMessage.value = null
        viewModelScope.launch {
            GoBackLoader(this@FlowViewModel).load()
        }
    }

    /**
     * Uploads the picked parts one by one. Status and progress go to VariableStore, and the
     * returned urls become the value of the parts' variable.
     */
    fun uploadFiles(parts: List<UploadPart>) {
        VariableStore.status.value = DownloadStatus.IN_PROGRESS
        VariableStore.progress.value = 0.0f
        viewModelScope.launch {
            val urls = arrayListOf<String>()
            for ((index, part) in parts.withIndex()) {
                val file = MultipartBody.Part.createFormData(
                    part.key, part.file.name, RequestBody.create(MediaType.parse(part.type), part.file)
                )
                val url = (contentRepository.uploadPhoto(file) as? ResultSuccess)?.content?.payload?.url
                if (url == null) {
                    VariableStore.status.value = DownloadStatus.FAILED
                    return@launch
                }
                urls.add(url)
                VariableStore.progress.value = (index + 1).toFloat() / parts.size
            }
            parts.firstOrNull()?.let {
                VariableStore.values[it.key] = Gson().toJson(UploadFile(it.type, urls))
            }
            VariableStore.status.value = DownloadStatus.SUCCESS
        }
    }

    fun submitRating(rating: Int) {
        viewModelScope.launch {
            contentRepository.submitRating(RatingBody(nodeUuid = Session.nodeUuid, value = rating))
        }
    }
}
