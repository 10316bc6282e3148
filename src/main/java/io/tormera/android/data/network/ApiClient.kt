package io.tormera.android.data.network

import alignment.Session
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private var service: FetchApi? = null
    private var serviceUrl: String? = null

    /**
     * The FetchApi on the current Session base URL, made anew when that URL has changed.
     */
    val SERVICE: FetchApi
        @Synchronized get() {
            if (service == null || serviceUrl != Session.baseUrl) {
                serviceUrl = Session.baseUrl
                service = Retrofit.Builder()
                    .baseUrl(Session.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(FetchApi::class.java)
            }
            return service!!
        }
}
