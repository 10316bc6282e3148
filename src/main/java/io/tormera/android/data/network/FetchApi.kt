/*
 * Retrofit interface for the flow backend: each suspend call POSTs to a fixed path and decodes the
 * reply as ContentData, and @Keep stops shrinking from removing it.
 */
package io.tormera.android.data.network

import androidx.annotation.Keep
import io.tormera.android.data.models.BodyParams
import io.tormera.android.data.models.ContentData
import io.tormera.android.data.models.RatingBody
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@Keep
interface FetchApi {
    /**
     * The file goes as a single multipart part.
     */
    @Multipart
    @POST("/api/v1/upload/user-file")
    suspend fun uploadPhoto(
        @Part body: MultipartBody.Part
    ): ContentData

    @POST("/api/v1/self-serve/execute")
    suspend fun fetchData(@Body body: BodyParams): ContentData

    @POST("/api/v1/self-serve/goback")
    suspend fun goBack(@Body body: BodyParams): ContentData

    @POST("/api/v1/crud/analytics/rating")
    suspend fun rating(@Body body: RatingBody): ContentData
}
