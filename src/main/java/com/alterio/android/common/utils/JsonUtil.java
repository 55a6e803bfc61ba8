package com.alterio.android.common.utils;

/**
 * Converts between objects and JSON text with the shared Gson.
 */
public class JsonUtil {

    public static String toJson(Object obj) {
        return GsonInstanceCreater.defaultGson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonInstanceCreater.defaultGson.fromJson(json, clazz);
    }
}
