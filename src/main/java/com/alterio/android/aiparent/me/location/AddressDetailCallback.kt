/*
 * Adapts a Retrofit callback over the CommonResult envelope into two lambdas, onNext and onError.
 * onNext receives a LocalResult built from the envelope's code and msg, together with a typed
 * payload. A code of 1 is the only success case. When String is requested, the payload is passed
 * on as is; for any other type it is parsed into classType with the shared default Gson.
 */
package com.alterio.android.aiparent.me.location

import android.text.TextUtils

import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddressDetailCallback<T>(private val onError: ((Throwable) -> Unit)?, private val classType: Class<T>, private val onNext: (LocalResult, T) -> Unit) : Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        // If the failure has no message, or its message mentions an unresolved host, it is
        // replaced by a fixed user-facing message; any other throwable is passed on unchanged.
        onError?.invoke(if (TextUtils.isEmpty(t.message)) Throwable("未知错误") else if (t.message!!.contains("Unable to resolve host")) Throwable("网络错误") else t)
    }

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        val code = response.body()?.code ?: 0L
        val msg = response.body()?.msg ?: ""
        val localResult = LocalResult(code, msg)
        if (response.body()?.code == 1L) {
            // String requests skip parsing, so a success with a null payload still reaches onNext,
            // as LocalResult(1, msg) with an empty string.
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
                // A success whose payload parses to null is reported through onError rather than
                // onNext.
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
