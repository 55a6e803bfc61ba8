/*
 * Adapts a Retrofit callback for a CommonResult envelope into two lambdas, onNext and an optional
 * onError. onNext receives a LocalResult built from the envelope's code and msg, plus the payload
 * as a String or as an object decoded with Gson into classType. A call succeeds only when a body
 * is present and its code is 1; every other outcome goes to onError.
 */
package com.alterio.android.aiparent

import android.text.TextUtils
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NeedToUpdateResultCallback(val onError: ((Throwable) -> Unit)? = null,
                                         val classType: Class<*>,
                                         val onNext: (LocalResult, Any?) -> Unit) : Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        // An empty or null message becomes a generic message, a message containing "Unable to
        // resolve host" becomes a network message, and any other throwable is passed on as is;
        // with no onError the failure is dropped.
        val e = if (TextUtils.isEmpty(t.message)) Throwable("未知错误")
        else if (t.message!!.contains("Unable to resolve host")) Throwable("网络错误")
        else t
        onError?.invoke(e)
    }

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        val data = response.body()
        // Built before the success check, so a missing body yields code 0 and an empty msg, but it
        // only ever reaches onNext.
        val localResult = LocalResult((data?.code ?: 0L), (data?.msg
                ?: ""))
        if (data == null || data.code != 1L) {
            // A missing body gets a fixed message; a body with, say, code 0 and msg "x" gives
            // onError Throwable("x").
            if (data == null) onError?.invoke(Throwable("数据为空"))
            else onError?.invoke(Throwable(data.msg))
        } else {
            // String targets skip Gson and receive the payload's toString, or "" when the payload
            // is null.
            if (classType == String::class.java) {
                if (response.body()?.payload != null) {
                    onNext.invoke(localResult, response.body()?.payload.toString())
                } else {
                    onNext.invoke(localResult, "")
                }
            } else {
                val obj = GsonInstanceCreater.getDefaultGson().fromJson(
                        data.payload, classType
                )
                // A null decode result is reported as a network error instead of reaching onNext.
                if (obj != null) {
                    onNext.invoke(localResult, obj)
                } else {
                    onError?.invoke(Throwable("网络错误"))
                }
            }
        }
    }
}
