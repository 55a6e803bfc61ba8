/*
 * Extension functions enqueue Retrofit calls returning the single or list result wrappers, and
 * check the wrapper's code. On success they parse the payload with the default Gson and pass it to
 * onNext with a LocalResult of code and msg. Otherwise they pass a Throwable to onError. Transport
 * failures first go through t2t. onError is optional, so every error path is silently dropped when
 * it is null.
 */
@file:JvmName("HttpManagerKt")

package com.alterio.android.common.http

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

inline fun <reified T> Call<CommonResult>.getResult(
    classType: Class<T>,
    noinline onNext: (localResult: LocalResult, data: T) -> Unit,
    noinline onError: ((Throwable) -> Unit)? = null
) {
    enqueue(object : Callback<CommonResult> {
        override fun onFailure(call: Call<CommonResult>, t: Throwable) {
            onError?.apply {
                invoke(t2t(t))
            }
        }

        override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
            val data = response.body()
            val result = LocalResult(data?.code ?: 0, data?.msg ?: "")
            // Only code 1 counts as success; any other code goes to onError with the server's msg,
            // and a missing body gives "数据为空".
            if (data != null && data.code == 1L) {
                // String targets bypass Gson: a non-null payload is cast directly, and a null
                // payload becomes an empty string.
                if (classType == String::class.java) {
                    if (response.body()?.payload != null) {
                        onNext(result, response.body()?.payload as T)
                    } else {
                        onNext(result, "" as T)
                    }
                    return
                }
                // A null fromJson result reports "网络错误" instead of calling onNext.
                GsonInstanceCreater.getDefaultGson().fromJson(
                    data.payload,
                    classType
                )?.apply {
                    onNext(result, this)
                } ?: onError?.invoke(Throwable("网络错误"))

            } else {
                onError?.invoke(if (data == null) Throwable("数据为空") else Throwable(data.msg))
            }
        }
    })
}

/**
 * Inlining with a reified T lets the anonymous TypeToken keep T's full generic type, including its
 * type arguments.
 */
inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

inline fun <reified T> Call<CommonListResult>.getResultList(
    classType: Class<T>,
    noinline onNext: (localResult: LocalResult, data: List<T>) -> Unit,
    noinline onError: ((Throwable) -> Unit)? = null
) {
    enqueue(object : Callback<CommonListResult> {
        override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
            onError?.apply {
                invoke(t2t(t))
            }
        }

        override fun onResponse(
            call: Call<CommonListResult>,
            response: Response<CommonListResult>
        ) {
            val data = response.body()
            val result = LocalResult(data?.code ?: 0, data?.msg ?: "")
            if (data != null && data.code == 1L) {
                // Because T is reified in this inline function, the anonymous TypeToken records
                // the caller's concrete element type, so Gson builds elements of T.
                GsonInstanceCreater.getDefaultGson().fromJson<List<T>>(
                    data.payload, object : TypeToken<List<T>>() {}.type
                )?.let {
                    onNext(result, it)
                } ?: onError?.let { onError(Throwable("网络错误")) }
            } else {
                onError?.let { onError(if (data == null) Throwable("数据为空") else Throwable(data.msg)) }
            }
        }

    })
}

/**
 * 错误处理统一
 */
fun t2t(t: Throwable): Throwable {
    // A null or empty message becomes "未知错误", and a host-resolution failure becomes "网络错误"; any
    // other throwable is returned unchanged.
    return if (!TextUtils.isEmpty(t.message)) {
        if (t.message!!.contains("Unable to resolve host"))
            Throwable("网络错误")
        else
            t
    } else {
        Throwable("未知错误")
    }
}
