/*
 * Turns a Retrofit callback for CommonListResult into two lambdas. onNext gets a LocalResult plus
 * the payload parsed into OrderListBean items, and onError gets a Throwable whose message is meant
 * for display. Success needs a non-null body with code 1, and every other outcome, network
 * failures included, goes to onError. Because onError may be null, a caller that omits it drops
 * those outcomes silently.
 */
package com.alterio.android.aiparent.me.order

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.OrderListBean
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultCallback(
        val onError: ((Throwable)->Unit)? = null,
        val onNext: (LocalResult, List<OrderListBean>)->Unit)
    : Callback<CommonListResult> {

    /**
     * A concrete subclass lets Gson keep the generic List<OrderListBean> type at runtime.
     */
    class ListTypeToken: TypeToken<List<OrderListBean>>()

    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        // Replace empty messages and host resolution failures with user-facing errors
        val throwable = when{
            TextUtils.isEmpty(t.message) ->
                Throwable("未知错误")
            // The message cannot be null here, because the previous branch already caught null or
            // empty messages.
            t.message!!.contains("Unable to resolve host") ->
                Throwable("网络错误")
            else ->
                t
        }
        onError?.invoke(throwable)
    }

    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        val data = response.body()
        // A missing body gives code 0 and an empty msg, so LocalResult can always be built.
        val code = data?.code  ?: 0L
        val msg = data?.msg ?: ""
        val local = LocalResult(code, msg)
        when{
            data != null && data.code == 1L -> {
                // If Gson returns null, it is reported as an error rather than passing null to
                // onNext.
                val payload = GsonInstanceCreater.getDefaultGson().fromJson(data.payload, ListTypeToken().type) as List<OrderListBean>?
                if (payload != null) {
                    onNext(local, payload)
                }else{
                    onError?.invoke(Throwable("网络错误"))
                }
            }

            // A null body, such as when Retrofit leaves body() null for an error status, is
            // reported without a server message.
            data == null  ->
                onError?.invoke(Throwable("数据为空"))
            else ->
                onError?.invoke(Throwable(data.msg))
        }
    }

}
