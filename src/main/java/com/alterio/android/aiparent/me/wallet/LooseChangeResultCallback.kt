/*
 * A Retrofit callback for the bank card list request. On a reply with code 1, the JSON payload is
 * parsed into BankCardListBean objects and handed to onNext together with a LocalResult of code
 * and message. Every other case reaches onError: network failures, null bodies, server error codes
 * and a null parse result. The error-mapping rules match the payment detail callback, so both
 * screens show the same texts.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.BankCardListBean
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onError is nullable, so when it is null every failure path below does nothing.
 */
class LooseChangeResultCallback(private val onError: ((Throwable) -> Unit)?,
                                private val onNext: (LocalResult, List<BankCardListBean>) -> Unit) : Callback<CommonListResult> {


    /**
     * An empty message maps to unknown error, and "Unable to resolve host" maps to network error.
     * Other Throwables are forwarded as is.
     */
    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        onError?.invoke(if (TextUtils.isEmpty(t.message))
            Throwable("未知错误")
        else
            if (t.message!!.contains("Unable to resolve host"))
                Throwable("网络错误")
            else
                t)
    }

    /**
     * LocalResult uses defaults when the body is absent: a null body yields code 0 and an empty
     * message.
     */
    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        val data = response.body()
        val code = data?.code ?: 0L
        val msg = data?.msg ?: ""
        val localResult = LocalResult(code, msg)
        // The explicit null check lets data.code and data.payload below be read without safe
        // calls. Only code 1 counts as success.
        if (data != null && data.code == 1L) {
            val payload = data.payload
            // The anonymous TypeToken subclass keeps the List<BankCardListBean> type at runtime,
            // so Gson knows the element class.
            val type = object : TypeToken<List<BankCardListBean>>() {}.type
            val result = GsonInstanceCreater.getDefaultGson().fromJson<List<BankCardListBean>>(payload, type)
            if (result != null)
                onNext.invoke(localResult, result)
            else
                onError?.invoke(Throwable("网络错误"))
        } else {
            // Reached on a null body, which includes non-2xx HTTP responses where Retrofit
            // provides no parsed body.
            if (data == null)
                onError?.invoke(Throwable("数据为空"))
            else {
                // Any non-1 code forwards the server's msg text, so an empty msg produces a
                // Throwable with an empty message.
                onError?.invoke(Throwable(data.msg))
            }
        }
    }
}
