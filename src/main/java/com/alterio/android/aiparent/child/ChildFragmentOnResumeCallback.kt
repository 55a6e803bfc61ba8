/*
 * Maps Retrofit results for a CommonResult request to the onNext and onError lambdas. A body with
 * code 1 is unwrapped into T: as text when classType is String, otherwise by parsing with the
 * shared Gson. Every other outcome reaches onError: a null body, another code, a Gson null or a
 * transport failure. A LocalResult carrying the code and msg accompanies each onNext call. T is
 * cast unchecked, so classType must match it.
 */
package com.alterio.android.aiparent.child

import android.text.TextUtils
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChildFragmentOnResumeCallback<T> constructor(
    private val onError: ((error: Throwable) -> Unit)?,
    private val classType: Class<*>,
    private val onNext: (local: LocalResult, t: T) -> Unit
) : Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        // A missing message becomes a generic error, and a DNS-style "Unable to resolve host"
        // message becomes a network error. Other throwables pass through as they are.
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
        // A null body yields code 0 and msg "", which cannot match the success check of 1.
        val code = commonResult?.code ?: 0L
        val msg = commonResult?.msg ?: ""
        val localResult = LocalResult(code, msg)
        if (commonResult != null && commonResult.code == 1L) {
            if (classType == String::class.java) {
                if (response.body()?.payload != null) {
                    // A null payload becomes "" rather than null, so a String-typed onNext never
                    // receives null.
                    onNext(localResult, response.body()?.payload.toString() as T)
                } else {
                    onNext(localResult, "" as T)
                }
            } else {
                val gson = GsonInstanceCreater.defaultGson
                // A null parse result is reported as a network error.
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
