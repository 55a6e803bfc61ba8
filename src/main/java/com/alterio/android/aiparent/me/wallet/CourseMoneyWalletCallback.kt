/*
 * A generic Retrofit callback for CommonResult responses: T is the type onNext receives, and
 * classType decides how the payload is converted. Failure mapping and the code == 1 success rule
 * match the list callback. A String classType skips Gson and uses the payload's toString(), while
 * any other class is Gson-parsed. The casts to T are unchecked, so classType must agree with T.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.TextUtils

import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Because of erasure, a classType that does not match T does not fail at the cast. It fails with a
 * ClassCastException only when onNext uses the value.
 */
class CourseMoneyWalletCallback<T>(
        private val onError: ((Throwable) -> Unit)?,
        private val classType: Class<*>,
        private val onNext: (LocalResult, T) -> Unit?
) : Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        onError?.invoke(
                if (TextUtils.isEmpty(t.message)) {
                    Throwable("未知错误")
                } else if (t.message!!.contains("Unable to resolve host")) {
                    Throwable("网络错误")
                } else {
                    t
                }
        )
    }

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        // These fall back to 0 and "" when the body is null.
        val code = response.body()?.code ?: 0L
        val msg = response.body()?.msg ?: ""
        val localResult = LocalResult(code, msg)
        response.body()?.let {
            if (it.code == 1L) {
                //请求成功
                if (classType == String::class.java) {
                    if (response.body()?.payload != null) {
                        onNext(localResult, response.body()?.payload.toString() as T)
                    } else {
                        onNext(localResult, "" as T)
                    }
                } else {
                    // The payload is parsed as classType and handed on as the type onNext takes.
                    val model = GsonInstanceCreater.getDefaultGson().fromJson(it.payload, classType)
                    // A null Gson result is reported as a network error. A non-null result is cast
                    // to T without any check.
                    if (model != null) {
                        onNext(localResult, model as T)
                    } else {
                        onError?.invoke(Throwable("网络错误"))
                    }
                }

            } else {
                //请求失败
                onError?.invoke(Throwable(it.msg))
            }
        } ?: run {
            // A null body, as Retrofit gives for non-2xx responses, is reported as an "empty data"
            // error.
            onError?.invoke(Throwable("数据为空"))
        }
    }

}
