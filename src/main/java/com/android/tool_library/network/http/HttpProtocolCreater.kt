/*
 * Creates Retrofit service proxies through HttpAdapterCreater and caches each one by host and
 * interface class, so later calls return the same proxy.
 */
package com.android.tool_library.network.http

import java.util.HashMap

object HttpProtocolCreater {
    private val mCacheMap: HashMap<String, Any> by lazy { HashMap<String, Any>() }

    fun <T> createGsonProtocol(host: String, clazz: Class<T>): T?{
        var key = host + "_GsonProtocol_" + clazz.hashCode()
        if(mCacheMap.containsKey(key)){
            // The unchecked cast returns the stored proxy as T.
            return mCacheMap.get(key)?.let {
                return@let it as T
            }
        }else {
            var ins = HttpAdapterCreater.createGsonRetrofit(host).create(clazz)
            mCacheMap.put(key, ins as Any)

            return ins
        }
    }
}
