/*
 * Turns a Retrofit call that returns a list result into a parsed address list or an error for the
 * caller's lambdas. onResponse checks the body's code, and only code 1 leads to parsing the
 * payload with Gson through AddressListTypeToken and passing the list to onNext. Transport
 * failures, a null body, another code or a null parse all go to onError; when onError is null
 * those outcomes are silently dropped.
 */
package com.alterio.android.aiparent.me.location

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.AddressListBean
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddressListCallback(
    private val onError: ((Throwable) -> Unit)?,
    private val onNext: (LocalResult, List<AddressListBean>) -> Unit
): Callback<CommonListResult> {

    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        if (onError != null) {
            // A null or empty message becomes a fixed unknown-error message, and a message
            // containing the host-resolution text becomes a network-error message. Any other
            // throwable is passed on unchanged.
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

    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        val result = response.body()
        // Built before the code check so onNext gets the server's code and msg; a null body yields
        // code 0 and an empty msg.
        val localResult = LocalResult(result?.code ?: 0, result?.msg ?: "")
        @Suppress("ConvertTwoComparisonsToRangeCheck")
        if (result != null && result.code == 1L) {
            // A null parse result goes to onError instead of onNext, while a payload of [] yields
            // an empty list that still reaches onNext.
            val addresses = GsonInstanceCreater.getDefaultGson().fromJson<List<AddressListBean>?>(result.payload,
                AddressListTypeToken().type)
            if (addresses != null) {
                onNext.invoke(localResult, addresses)
            } else {
                onError?.invoke(Throwable("网络错误"))
            }
        } else if (result == null) {
            onError?.invoke(Throwable("数据为空"))
        } else {
            // Any code other than 1 reports the server's msg as the error text.
            onError?.invoke(Throwable(result.msg))
        }
    }
}
