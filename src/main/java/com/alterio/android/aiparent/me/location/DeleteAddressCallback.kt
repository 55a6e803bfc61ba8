/*
 * Retrofit callback for the address delete request; it behaves exactly like the detail and update
 * callbacks. The code and msg of the CommonResult envelope form a LocalResult. Only code 1 leads
 * to onNext, with a String payload passed through or other types parsed by Gson into classType.
 * Every other outcome reaches the nullable onError as a Throwable.
 */
package com.alterio.android.aiparent.me.location

import android.text.TextUtils

import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAddressCallback<T>(private val onError: ((Throwable) -> Unit)?, private val classType: Class<T>, private val onNext: (LocalResult, T) -> Unit) : Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        // Replaces a blank message or an unresolved-host message with a fixed text; other failures
        // keep their original throwable.
        onError?.invoke(if (TextUtils.isEmpty(t.message)) Throwable("未知错误") else if (t.message!!.contains("Unable to resolve host")) Throwable("网络错误") else t)
    }

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        val code = response.body()?.code ?: 0L
        val msg = response.body()?.msg ?: ""
        val localResult = LocalResult(code, msg)
        if (response.body()?.code == 1L) {
            // With String as the type, a missing payload becomes an empty string, so a delete that
            // returns no data still succeeds.
            if (classType == String::class.java) {
                if (response.body()?.payload != null) {
                    @Suppress("UNCHECKED_CAST")
                    onNext(localResult, response.body()?.payload as T)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    onNext(localResult, "" as T)
                }
            } else {
                val t: T? = GsonInstanceCreater.getDefaultGson().fromJson(response.body()?.payload, classType)
                // If Gson yields null for a non-String type, the callback reports an error even
                // though the server returned code 1.
                if (t != null) {
                    onNext(localResult,t)
                } else {
                    onError?.invoke(Throwable("网络错误"))
                }
            }
        } else if (response.body() == null) {
            onError?.invoke(Throwable("数据为空"))
        } else {
            onError?.invoke(Throwable(response.body()?.msg))
        }
    }
}
