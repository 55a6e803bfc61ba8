/*
 * A Retrofit callback that reduces a CommonListResult reply to one of two outcomes. A reply with
 * code 1 has its payload parsed by Gson into payment detail beans and passed to onNext. Transport
 * failures, a missing body, a non-1 code and an unparseable payload all go to onError as a
 * Throwable. onError may be null, and then failures are dropped silently.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.WalletPaymentDetailBean
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onNext is required but onError is optional, so callers that pass null get no error signal at
 * all.
 */
class LooseChangeDetailResultCallback(private val onError: ((Throwable) -> Unit)?,
                                      private val onNext: (LocalResult, List<WalletPaymentDetailBean>) -> Unit) : Callback<CommonListResult> {


    /**
     * Rewrites transport errors: a null or empty message becomes an unknown-error Throwable, a DNS
     * failure ("Unable to resolve host…", typical when offline) becomes a network-error Throwable,
     * and anything else is passed through unchanged.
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

    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        // Retrofit returns a null body for non-2xx HTTP responses, so those end up in the
        // empty-data branch below.
        val data = response.body()
        val code = data?.code ?: 0L
        val msg = data?.msg ?: ""
        val localResult = LocalResult(code, msg)
        // A null data makes this comparison false, and inside the branch data is smart-cast to
        // non-null.
        if (data?.code == 1L) {
            val payload = data.payload
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // WalletPaymentDetailBean objects instead of untyped maps.
            val type = object : TypeToken<List<WalletPaymentDetailBean>>() {}.type
            val result = GsonInstanceCreater.getDefaultGson().fromJson<List<WalletPaymentDetailBean>>(payload, type)
            // When Gson yields null, for example from a null payload, it is reported as a network
            // error, not passed on as an empty list.
            if (result != null)
                onNext.invoke(localResult, result)
            else
                onError?.invoke(Throwable("网络错误"))
        } else {
            if (data == null)
                onError?.invoke(Throwable("数据为空"))
            else {
                // The server's own msg is used as the error text for any code other than 1.
                onError?.invoke(Throwable(data.msg))
            }
        }
    }
}
