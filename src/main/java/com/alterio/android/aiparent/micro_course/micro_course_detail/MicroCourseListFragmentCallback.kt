/*
 * Follows the same flow as MicroCourseInfoFragmentCallback, but decodes the payload into a
 * List<ListCourseWareBean> through MicroCourseListFragmentResultType. onError is nullable and is
 * skipped when absent. onNext runs only for a body with code 1 whose payload decodes to a non-null
 * list.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.ListCourseWareBean
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MicroCourseListFragmentCallback(
    val onError: ((Throwable) -> Unit)?,
    val onNext: ((LocalResult, List<ListCourseWareBean>) -> Unit)
) : Callback<CommonListResult> {

    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        // Replace empty messages and host-resolution failures with readable errors
        onError?.invoke(
            if (TextUtils.isEmpty(t.message)) {
                Throwable("未知错误")
            } else if (t.message!!.contains("Unable to resolve host")) {
                // Any message containing the host-lookup phrase is replaced. Other messages, such
                // as timeouts, pass through unchanged as the original Throwable.
                Throwable("网络错误")
            } else {
                t
            }
        )
    }

    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
        val data = response.body()
        val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
        if (data != null && data.code == 1L) {
            val result = GsonInstanceCreater.defaultGson.fromJson<List<ListCourseWareBean>>(
                data.payload,
                MicroCourseListFragmentResultType().type
            )
            // If Gson yields null instead of a list, the reply is reported as a network error
            // rather than as an empty list.
            if (result != null) {
                onNext(local, result)
            } else {
                onError?.invoke(Throwable("网络错误"))
            }
        } else if (data == null) {
            onError?.invoke(Throwable("数据为空"))
        } else {
            onError?.invoke(Throwable(data.msg))
        }
    }
}
