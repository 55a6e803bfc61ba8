/*
 * Handles the course-list reply of a Retrofit call, delivering parsed CurriculumListBean items to
 * onNext or a Throwable to the optional onError. Transport failures arrive in onFailure and are
 * rewritten into short user-facing messages. Server replies arrive in onResponse, where the
 * envelope code picks the branch and the payload string is decoded as a JSON array with the shared
 * Gson.
 */
package com.alterio.android.aiparent.micro_course

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.CurriculumListBean
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurriculumListCallback(private val onError: ((err: Throwable) -> Unit)?,
                             private val onNext: ((LocalResult, List<CurriculumListBean>) -> Unit)) : Callback<CommonListResult> {

    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        if (onError != null) {
            // Host resolution failures are reported as a generic network error
            val e = if (TextUtils.isEmpty(t.message)) {
                Throwable("未知错误")
            } else if (t.message!!.contains("Unable to resolve host")) {
                Throwable("网络错误")
            } else {
                t
            }
            onError.invoke(e)
        }
    }

    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        val data = response.body()
        // These defaults let LocalResult be built even without a body, so null data gives code 0
        // and an empty msg.
        val code = data?.code ?: 0L
        val msg = (data?.msg) ?: ""
        val local = LocalResult(code, msg)
        if (data?.code == 1L) {
            val list = GsonInstanceCreater.defaultGson.fromJson<List<CurriculumListBean>>(data.payload, (object : TypeToken<List<CurriculumListBean>>() {}).type)
            if (list != null) {
                onNext(local, list)
            } else {
                onError?.invoke(Throwable("网络错误"))
            }
        } else {
            if (data == null) {
                onError?.invoke(Throwable("数据为空"))
            } else {
                // For a non-success code, the server's own msg becomes the error text.
                onError?.invoke(Throwable(data.msg))
            }

        }
    }
}
