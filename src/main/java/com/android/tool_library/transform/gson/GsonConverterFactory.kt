/*
 * Wraps Retrofit's own Gson converter factory and hands both request and response conversion to it
 * unchanged, so callers get this package's type while Gson does the JSON work. Instances come only
 * from create(), since the constructor is private.
 */
package com.android.tool_library.transform.gson

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit converter factory: JSON bodies with Gson, through Retrofit's Gson converter.
 */
class GsonConverterFactory private constructor(
    private val mDelegate: retrofit2.converter.gson.GsonConverterFactory,
) : Converter.Factory() {

    /**
     * Both overrides pass every argument straight through; a null from the delegate means it
     * declines the type, and Retrofit then asks the next factory.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        return mDelegate.responseBodyConverter(type, annotations, retrofit)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? {
        return mDelegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    companion object {
        /**
         * A factory using a default Gson instance.
         */
        @JvmStatic
        fun create(): GsonConverterFactory {
            // The delegate's create() builds a default Gson, so no custom type adapters or naming
            // policies apply.
            return GsonConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        }
    }
}
