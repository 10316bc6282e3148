/*
 * Wraps each FetchApi call in a suspend function that returns an ApiResult instead of throwing. A
 * success wraps the response. An HTTP error whose body parses as ContentError becomes
 * ContentErrorResult, and any other failure becomes ExceptionResult. Coroutine cancellation is
 * rethrown. Only loadContent handles a 401: it resets the shared Session id and the VariableStore
 * maps, then retries once.
 */
package app.repo

import alignment.Session
import app.state.VariableStore
import io.tormera.android.data.models.BodyParams
import io.tormera.android.data.models.ContentError
import io.tormera.android.data.models.RatingBody
import io.tormera.android.data.network.FetchApi
import okhttp3.MultipartBody
import retrofit2.HttpException
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

class ContentRepository(val fetchApi: FetchApi) {

    /**
     * Загрузить контент с сервера
     */
    suspend fun loadContent(variables: Map<String?, String?>, retried: Boolean = false): ApiResult {
        return try {
            // Entries with a null key or value are dropped, e.g. {a→1, null→2, b→null} becomes
            // {a→1}, so the non-null assertions in associate cannot fail.
            val userInputs = variables.entries
                .filter { it.key != null && it.value != null }
                .associate { it.key!! to it.value!! }
            val body = BodyParams().apply {
                this.userInputs = userInputs
            }

            val content = fetchApi.fetchData(body)
            ResultSuccess(content)


        } catch (e: HttpException) {
            // A non-401 code, or a 401 on the retry, ends here; when ContentError.parse yields
            // null the raw HttpException is returned instead.
            if (e.code() != 401 || retried) {
                val errorBody = e.response()?.errorBody()?.string().orEmpty()
                val error = ContentError.parse(errorBody)
                error?.let { ContentErrorResult(it) } ?: ExceptionResult(e)
            } else {
                // 401 → очищаем сессию и повторяем один раз
                Session.sessionId = UUID.randomUUID().toString()
                // Both store maps are cleared before the retry, so the retry sends
                // VariableStore.values after clearing; the retried flag makes a second 401 take
                // the error branch instead of recursing again.
                VariableStore.variables.clear()
                VariableStore.values.clear()
                loadContent(VariableStore.values, true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ExceptionResult(e)
        }
    }

    /**
     * Вернуться к экрану, который был загружен ранее
     */
    suspend fun goBack(): ApiResult {
        return try {

            // Going back sends a default BodyParams with no user inputs set.
            val body = BodyParams()

            val content = fetchApi.goBack(body)
            ResultSuccess(content)

        } catch (e: HttpException) {
            val errorBody = e.response()?.errorBody()?.string().orEmpty()
            val error = ContentError.parse(errorBody)

            error?.let { ContentErrorResult(it) } ?: ExceptionResult(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ExceptionResult(e)
        }
    }

    /**
     * Отправить оценку контента на сервер
     */
    suspend fun submitRating(body: RatingBody): ApiResult {
        return try {
            val content = fetchApi.rating(body)
            ResultSuccess(content)
        } catch (e: HttpException) {
            val errorBody = e.response()?.errorBody()?.string().orEmpty()
            val error = ContentError.parse(errorBody)

            error?.let { ContentErrorResult(it) } ?: ExceptionResult(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ExceptionResult(e)
        }
    }

    /**
     * Отправить фотографию на сервер
     */
    suspend fun uploadPhoto(file: MultipartBody.Part): ApiResult {
        return try {
            val content = fetchApi.uploadPhoto(file)
            ResultSuccess(content)
        } catch (e: HttpException) {
            val errorBody = e.response()?.errorBody()?.string().orEmpty()
            val error = ContentError.parse(errorBody)

            error?.let { ContentErrorResult(it) } ?: ExceptionResult(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ExceptionResult(e)
        }
    }
}
