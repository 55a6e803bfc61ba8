package com.android.tool_library.network.http

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientCreater {

    private val mDefaultClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
            .build()
    }

    /**
     * The one client shared by every Retrofit instance; it logs each request and response body
     * through [HttpLogger].
     */
    fun getDefaultOkHttpClient(): OkHttpClient = mDefaultClient
}
