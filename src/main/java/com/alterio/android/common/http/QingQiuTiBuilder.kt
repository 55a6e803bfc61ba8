/*
 * Serializes any object to JSON with Gson, logs the text, and wraps it as a UTF-8 JSON request
 * body.
 */
package com.alterio.android.common.http

import android.util.Log

import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class QingQiuTiBuilder(bean: Any) {
    private val mediaType = MediaType.parse("application/json;charset=UTF-8")
    var requestBody: RequestBody

    init {
        val s = Gson().toJson(bean)
        Log.i("http_log","请求体:"+s)
        requestBody = RequestBody.create(mediaType, s)
    }
}
