package com.example.androidemptyproject.net.http

import com.example.androidemptyproject.net.api.ApiConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services. The root address is ApiConfig's unless the system property
 * [BASE_URL_PROPERTY] names another (the stand-in server in stubs/ for runs and tests here).
 */
object NetworkManager {
    const val BASE_URL_PROPERTY = "app.api.baseUrl"

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(ApiConfig.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(ApiConfig.READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(ApiConfig.WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .callTimeout(ApiConfig.CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(CommonHeaderInterceptor())
            .build()
    }

    fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: ApiConfig.currentBaseUrl(false)

    fun <T> createService(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
