/*
 * Forwards each line from the OkHttp logging interceptor to Android's debug log, tagged
 * HttpLogInfo.
 */
package com.android.tool_library.network.http

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("HttpLogInfo", message)
    }
}
