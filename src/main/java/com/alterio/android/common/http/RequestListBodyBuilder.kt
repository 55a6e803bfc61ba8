/*
 * Turns a list of JSONObject into a JSON array request body: Builder wraps the list, and build()
 * passes itself to the outer constructor, which logs the array text and wraps it.
 */
package com.alterio.android.common.http

import android.util.Log

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

class RequestListBodyBuilder(builder: Builder) {
    private val mediaType = MediaType.parse("application/json;charset=UTF-8")
    var requestBody: RequestBody

    init {
        Log.i("dev_log", builder.jsonArray.toString())
        requestBody = RequestBody.create(mediaType, builder.jsonArray.toString())
    }

    class Builder(list: List<JSONObject>) {
        var jsonArray: JSONArray?

        init {
             // An empty list produces [] as the body.
             jsonArray = JSONArray(list)
        }


        fun build(): RequestListBodyBuilder {
            return RequestListBodyBuilder(this)
        }
    }

}
