/*
 * Builds one shared ApiService the first time apiService is read. It uses 30-second connect, read
 * and write timeouts and Gson for bodies.
 */
package com.bralelia.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    // The system property api.base.url points the app at another backend (tests, the start command).
    private val baseUrl = System.getProperty("api.base.url") ?: "https://backend.example/api/"

    /**
     * A lazy property is synchronized by default, so concurrent first reads share one instance.
     */
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
