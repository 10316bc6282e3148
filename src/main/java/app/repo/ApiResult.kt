package app.repo

import io.tormera.android.data.models.ContentData
import io.tormera.android.data.models.ContentError

/**
 * What a ContentRepository call ends in: the response, the server's error body, or the exception.
 */
sealed class ApiResult

data class ResultSuccess(val content: ContentData) : ApiResult()

data class ContentErrorResult(val error: ContentError) : ApiResult()

data class ExceptionResult(val exception: Exception) : ApiResult()
