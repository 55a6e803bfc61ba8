/*
 * Turns a Retrofit list response into two callbacks. A body with code 1 has its payload parsed by
 * Gson into payment details, which go to ok together with a LocalResult of the code and message.
 * Every other outcome, including transport failures, reaches the optional error callback as a
 * Throwable.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.TextUtils

import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.WalletSourcePaymentDetailBean
import com.alterio.android.common.utils.GsonInstanceCreater

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseEarningsListCallback(
    val ok: (LocalResult, List<WalletSourcePaymentDetailBean>) -> Unit,
    val error: ((Throwable) -> Unit)? = null
) :
    Callback<CommonListResult> {
    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        error?.invoke(
            if (TextUtils.isEmpty(t.message)) {
                Throwable("未知错误")
            } else {
                // DNS lookup failures are reported as a generic network error
                if (t.message!!.contains("Unable to resolve host")) {
                    Throwable("网络错误")
                } else {
                    t
                }
            }
        )
    }

    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        val data = response.body()
        // A missing body gives code 0 and an empty message.
        val code = data?.code ?: 0L
        val msg = data?.msg ?: ""
        LocalResult(code, msg).let { localResult ->
            if (data != null && data.code == 1L) {
                val payments: List<WalletSourcePaymentDetailBean>? =
                    GsonInstanceCreater.getDefaultGson()
                        .fromJson(
                            data.payload,
                            CourseEarningsListTypeToken().type
                        )

                // A null parse result is reported as an error and ok is not called.
                if (payments != null) {
                    ok.invoke(localResult, payments)
                } else {
                    error?.invoke(Throwable("网络错误"))
                }
            } else if (data == null) {
                error?.invoke(Throwable("数据为空"))
            } else {
                error?.invoke(Throwable(data.msg))
            }
        }
    }
}
