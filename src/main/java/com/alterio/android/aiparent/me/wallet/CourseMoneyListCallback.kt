/*
 * Turns a Retrofit CommonListResult response into either a parsed
 * List<WalletCourseRevenueListBean> for onNext or a Throwable for onError. Transport failures go
 * through onFailure. onResponse treats only body code 1 as success. Because onError is nullable,
 * errors are dropped when it is null.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.TextUtils

import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.WalletCourseRevenueListBean
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseMoneyListCallback(
        private val onError: ((Throwable) -> Unit)?,
        private val onNext: (LocalResult, List<WalletCourseRevenueListBean>) -> Unit?
) : Callback<CommonListResult> {

    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        // An empty or null message becomes a fixed "unknown error". A message containing "Unable
        // to resolve host" becomes a fixed network error. Any other throwable is passed on
        // unchanged.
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

    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        // When the body is null, code and msg default to 0 and "". The localResult built from them
        // is only used on the success path.
        val code = response.body()?.code ?: 0L
        val msg = response.body()?.msg ?: ""
        val localResult = LocalResult(code, msg)
        response.body()?.let {
            // Any code other than exactly 1 forwards the server's msg as the error text.
            if (it.code == 1L) {
                //请求成功
                val model = GsonInstanceCreater.getDefaultGson()
                        .fromJson<List<WalletCourseRevenueListBean>>(it.payload,
                                object : TypeToken<List<WalletCourseRevenueListBean>>() {}.getType())
                // A null parse result is reported as a network error instead of reaching onNext.
                if (model != null) {
                    onNext(localResult, model)
                } else {
                    onError?.invoke(Throwable("网络错误"))
                }
            } else {
                //请求失败
                onError?.invoke(Throwable(it.msg))
            }
        } ?: run {
            // Retrofit leaves the body null for non-2xx responses, so those responses end here.
            onError?.invoke(Throwable("数据为空"))
        }
    }

}
