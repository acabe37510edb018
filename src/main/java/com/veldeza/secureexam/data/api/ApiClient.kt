/*
 * Hands out an ExamApiService built from one cached Retrofit client whose base URL is read from
 * SecurePreferences on every call. The client is rebuilt only when the normalized URL differs from
 * the cached one, so a changed server takes effect on the next getService call.
 */
package com.veldeza.secureexam.data.api

import com.veldeza.secureexam.data.storage.SecurePreferences
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    private var retrofit: Retrofit? = null
    private var cachedBaseUrl: String? = null

    fun getService(): ExamApiService {
        var url = SecurePreferences.getServerBaseUrl()
        // Retrofit needs a base URL ending in a slash. For example, a stored value ending in
        // "/exam" becomes "/exam/", so relative paths resolve beneath it instead of replacing its
        // last segment.
        if (!url.endsWith("/")) url += "/"

        // Rebuild the client whenever the configured server changes
        if (retrofit == null || cachedBaseUrl != url) {
            cachedBaseUrl = url

            // Bodies carry tokens and PINs, so only request lines are logged
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }

            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()

            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        return retrofit!!.create(ExamApiService::class.java)
    }
}
