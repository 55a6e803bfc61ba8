/*
 * Handles a Retrofit call whose success payload is either passed on as text or parsed by Gson into
 * the class given as classType. As in the list callback, only body code 1 counts as success, and a
 * null body, another code or a transport failure goes to the optional onError. When classType is
 * String, Gson is skipped and the payload's toString is passed on. A missing payload becomes an
 * empty string, so the string path never reports an error once the code is 1.
 */
package com.alterio.android.aiparent.me.location

import android.text.TextUtils
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeDefaultLocationCallback(
    private val onError: ((Throwable) -> Unit)?,
    private val classType: Class<*>,
    private val onNext: (LocalResult, Any) -> Unit
): Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        if (onError != null) {
            onError.invoke(
                if (TextUtils.isEmpty(t.message)) {
                    Throwable("未知错误")
                } else if (t.message!!.contains("Unable to resolve host")) {
                    Throwable("网络错误")
                } else {
                    t
                }
            )
        }
    }

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        val result = response.body()
        val localResult = LocalResult(result?.code ?: 0, result?.msg ?: "")
        @Suppress("ConvertTwoComparisonsToRangeCheck")
        if (result != null && result.code == 1L) {
            // Only an exact match with String::class.java picks the raw-text path; any other class
            // goes through Gson.
            if (classType == String::class.java) {
                if (response.body()?.payload != null) {
                    onNext.invoke(localResult, response.body()?.payload.toString())
                } else {
                    onNext.invoke(localResult, "")
                }
            } else {
                // A null result, as for a null payload, is reported as a network-style error
                // rather than passed to onNext.
                val parsed = GsonInstanceCreater.getDefaultGson().fromJson(result.payload, classType)
                if (parsed != null) {
                    onNext.invoke(localResult, parsed)
                } else {
                    onError?.invoke(Throwable("网络错误"))
                }
            }
        } else if (result == null) {
            onError?.invoke(Throwable("数据为空"))
        } else {
            // Any code other than 1 reports the server's msg as the error text.
            onError?.invoke(Throwable(result.msg))
        }
    }
}
