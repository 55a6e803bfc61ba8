/*
 * Turns a Retrofit CommonResult response into a call to onNext or onError. onResponse builds a
 * LocalResult from the body's code and msg, using 0 and "" when the body is null. On code 1 it
 * either passes the payload as text when classType is String, or parses the payload with the
 * shared Gson into classType. onFailure maps transport errors to short messages. The result is
 * cast to T unchecked, so callers must pass a classType that matches T.
 */
package com.alterio.android.aiparent.child

import android.text.TextUtils
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that unwraps CommonResult into the type onNext takes, such as CustomerData.
 * Only code 1 is treated as success, and every other outcome goes to onError.
 */
class ChildFragmentInitDataCallback<T> constructor(
    private val onError: ((error: Throwable) -> Unit)?,
    private val classType: Class<*>,
    private val onNext: (local: LocalResult, t: T) -> Unit
) : Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        // An empty or missing message becomes a generic error, and a message containing "Unable to
        // resolve host" becomes a network error. Any other throwable is passed on unchanged. When
        // onError is null, nothing happens.
        onError?.invoke(
            if (TextUtils.isEmpty(t.message)) {
                Throwable("未知错误")
            } else {
                if (t.message!!.contains("Unable to resolve host")) {
                    Throwable("网络错误")
                } else {
                    t
                }
            }
        )
    }

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        val commonResult: CommonResult? = response.body()
        // Example: a null body gives LocalResult(0, "") and lands in the empty-data branch; code 2
        // with msg "x" reports Throwable("x").
        val code = commonResult?.code ?: 0L
        val msg = commonResult?.msg ?: ""
        val localResult = LocalResult(code, msg)
        if (commonResult != null && commonResult.code == 1L) {
            if (classType == String::class.java) {
                if (response.body()?.payload != null) {
                    // toString lets any payload reach a String-typed onNext; a null payload
                    // becomes "".
                    onNext(localResult, response.body()?.payload.toString() as T)
                } else {
                    onNext(localResult, "" as T)
                }
            } else {
                val gson = GsonInstanceCreater.defaultGson
                // If Gson returns null, as for a JSON null payload, a network error is reported
                // instead of calling onNext.
                val r = gson.fromJson(commonResult.payload, classType) as T?
                if (r != null) {
                    onNext(localResult, r)
                } else {
                    onError?.invoke(Throwable("网络错误"))
                }
            }
        } else if (commonResult == null) {
            onError?.invoke(Throwable("数据为空"))
        } else {
            onError?.invoke(Throwable(commonResult.msg))
        }
    }
}
