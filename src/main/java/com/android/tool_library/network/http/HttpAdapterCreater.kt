/*
 * Builds Retrofit instances that share the default OkHttp client, one Gson converter factory and
 * one RxJava2 call adapter factory. Each instance is cached by base URL, so repeated calls with
 * the same URL reuse one object.
 */
package com.android.tool_library.network.http

import com.android.tool_library.transform.gson.GsonConverterFactory
import java.util.HashMap
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object HttpAdapterCreater {
    private val mDefaultGsonConverterFactory: GsonConverterFactory by lazy { GsonConverterFactory.create() }
    private val mDefaultRxJavaCallAdapterFactory: RxJava2CallAdapterFactory by lazy { RxJava2CallAdapterFactory.create() }

    private val mRetrofitInstancesMap: HashMap<String, Retrofit> by lazy { HashMap<String, Retrofit>() }

    fun createGsonRetrofit(baseUrl: String): Retrofit{
        // The converter factory is created once, so its hash is constant. For example, two calls
        // with the same baseUrl yield the same key.
        var key = baseUrl + mDefaultGsonConverterFactory.hashCode()
        if(mRetrofitInstancesMap.containsKey(key)){
            return mRetrofitInstancesMap.get(key)!!
        }else{
            var retrofit = Retrofit.Builder()
                    .client(HttpClientCreater.getDefaultOkHttpClient())
                    .baseUrl(baseUrl)
                    .addConverterFactory(mDefaultGsonConverterFactory)
                    .addCallAdapterFactory(mDefaultRxJavaCallAdapterFactory)
                    .build()

            // Stored after building, so the next call with this key takes the cached branch.
            mRetrofitInstancesMap.put(key, retrofit)

            return retrofit
        }
    }
}
