/*
 * Retrofit callback for the address update request, with the same envelope handling as
 * AddressDetailCallback. A code of 1 is success and calls onNext with a LocalResult of code and
 * msg plus the payload. The payload is passed through directly when classType is String, or parsed
 * with the default Gson otherwise. Transport failures, empty bodies and non-1 codes all go to the
 * optional onError.
 */
package com.alterio.android.aiparent.me.location

import android.text.TextUtils

import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddressUpdateCallback<T>(private val onError: ((Throwable) -> Unit)?, private val classType: Class<T>, private val onNext: (LocalResult ,T) -> Unit) : Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        // Blank messages and unresolved-host messages become fixed texts, so the caller's toast
        // never shows an empty or raw DNS error.
        onError?.invoke(if (TextUtils.isEmpty(t.message)) Throwable("未知错误") else if (t.message!!.contains("Unable to resolve host")) Throwable("网络错误") else t)
    }

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        val code = response.body()?.code ?: 0L
        val msg = response.body()?.msg ?: ""
        val localResult = LocalResult(code, msg)
        if (response.body()?.code == 1L) {
            // For String, a null payload is delivered as an empty string, so a bare success still
            // counts.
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
                // A null parse result from Gson is treated as a failure, not passed to onNext.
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
