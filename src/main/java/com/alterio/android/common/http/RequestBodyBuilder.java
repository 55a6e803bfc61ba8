package com.alterio.android.common.http;

import android.util.Log;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds a JSON object body from key/value pairs, in the order they were put. A null value leaves
 * its key out, as QingQiuTiBuilder does for null fields.
 */
public class RequestBodyBuilder {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json;charset=UTF-8");
    private final RequestBody requestBody;

    private RequestBodyBuilder(Builder builder) {
        String s = new Gson().toJson(builder.params);
        Log.i("http_log", "请求体:" + s);
        requestBody = RequestBody.create(MEDIA_TYPE, s);
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public static class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder putAny(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public RequestBodyBuilder build() {
            return new RequestBodyBuilder(this);
        }
    }
}
