/*
 * Turns two API calls into a three-way Result, so callers get data, a parsed server error or a
 * Failure instead of handling exceptions. On an HTTP error each method tries to read the error
 * body as ContentError before falling back to Failure.
 */
package io.tormera.android.data.repository

import io.tormera.android.data.models.BodyParams
import io.tormera.android.data.models.ContentData
import io.tormera.android.data.models.ContentError
import io.tormera.android.data.network.FetchApi
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class Repository(
    private val fetchApi: FetchApi,
) {
    /**
     * Throws only a cancellation: every other exception from the request comes back as a Failure
     * or an ErrorBody.
     */
    suspend fun fetchData(userInputs: Map<String?, String?>): Result {
        return try {
            // Drops entries with a null key or value, so {"a": "1", null: "2", "b": null} leaves
            // only {"a": "1"}.
            val sortedMap = userInputs.filter {
                it.key != null && it.value != null
            }
            val body = BodyParams().apply {
                // The unchecked cast holds because the filter above removed every null.
                @Suppress("UNCHECKED_CAST")
                this.userInputs = sortedMap as Map<String, String>
            }
            val data = fetchApi.fetchData(body)
            Result.Success(data)
        } catch (exception: HttpException) {
            // A missing response or error body becomes an empty string, which still goes to the
            // parser.
            val errorBody = exception.response()?.errorBody()?.string() ?: ""
            val data = ContentError.parse(errorBody)
            // When parse returns null, Failure keeps the original HttpException.
            data?.let { Result.ErrorBody(it) } ?: Result.Failure(exception)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Result.Failure(exception)
        }
    }

    suspend fun goBack(): Result {
        return try {
            // Sends a default BodyParams with no user inputs.
            val body = BodyParams()
            val data = fetchApi.goBack(body)
            Result.Success(data)
        } catch (exception: HttpException) {
            val errorBody = exception.response()?.errorBody()?.string() ?: ""
            val data = ContentError.parse(errorBody)
            data?.let { Result.ErrorBody(it) } ?: Result.Failure(exception)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Result.Failure(exception)
        }
    }

    /**
     * Sealed, so a when over its three cases needs no else branch.
     */
    sealed class Result() {
        /**
         * Success
         */
        data class Success(
            val data: ContentData
        ) : Result()

        /**
         * Error
         */
        data class ErrorBody(
            val data: ContentError
        ) : Result()

        data class Failure(
            val throwable: Throwable
        ) : Result()
    }
}
