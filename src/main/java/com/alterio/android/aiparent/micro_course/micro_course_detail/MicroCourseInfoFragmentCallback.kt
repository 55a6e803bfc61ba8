/*
 * Turns a Retrofit reply wrapped in CommonListResult into a decoded List<String> for onNext, or
 * into a Throwable for onError. A reply counts as a success only when the body exists and its code
 * equals 1. In that case the payload is decoded through the MicroCourseInfoFragmentResultType
 * token.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MicroCourseInfoFragmentCallback(
    val onError: ((Throwable) -> Unit)?,
    val onNext: ((LocalResult, List<String>) -> Unit)
) : Callback<CommonListResult> {

    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        // Replace empty messages and host-resolution failures with readable errors
        onError?.invoke(
            if (TextUtils.isEmpty(t.message)) {
                // TextUtils.isEmpty also returns true for a null message, which is what makes the
                // message!! in the next branch hold.
                Throwable("未知错误")
            } else if (t.message!!.contains("Unable to resolve host")) {
                Throwable("网络错误")
            } else {
                t
            }
        )
    }

    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        val data = response.body()
        // The 0 and empty defaults only matter when the body is null, and that case never reaches
        // onNext.
        val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
        if (data != null && data.code == 1L) {
            val result = GsonInstanceCreater.defaultGson.fromJson<List<String>>(
                data.payload,
                MicroCourseInfoFragmentResultType().type
            )
            if (result != null) {
                onNext(local, result)
            } else {
                onError?.invoke(Throwable("网络错误"))
            }
        } else if (data == null) {
            // Retrofit gives a null body for non-2xx replies, so those replies end here too.
            onError?.invoke(Throwable("数据为空"))
        } else {
            onError?.invoke(Throwable(data.msg))
        }
    }
}
