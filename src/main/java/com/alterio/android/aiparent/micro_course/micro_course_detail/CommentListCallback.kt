/*
 * Adapts the Retrofit callback of the comment list request to two lambdas. onFailure turns
 * transport errors into a Throwable for onError. onResponse parses the payload with Gson through
 * CommentListTypeToken and passes the list, with a LocalResult built from the body, to onNext.
 * onError is nullable, so when it is null every error path is dropped silently.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.CommentListCommentBean
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Parses the comment list payload and hands it to onNext, or reports an error.
class CommentListCallback(
    private val onError: ((Throwable) -> Unit)?,
    private val onNext: (r: LocalResult, t: List<CommentListCommentBean>) -> Unit
) :
    Callback<CommonListResult> {
    /**
     * An empty or null message becomes one fixed message, and a message containing "Unable to
     * resolve host" becomes another. Any other throwable is passed on unchanged.
     */
    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        onError?.invoke(
            if (TextUtils.isEmpty(t.message)) {
                Throwable("未知错误")
            } else {
                if (t.message!!.contains("Unable to resolve host")) {
                    Throwable("网络错误")
                } else {
                    t
                }
            }
        )
    }

    override fun onResponse(
        call: Call<CommonListResult>,
        response: Response<CommonListResult>
    ) {
        val body = response.body()
        // A null body yields code 0 and an empty msg, so the LocalResult itself is never null.
        val localCommonResult =
            LocalResult(body?.code ?: 0L, body?.msg ?: "")

        // Only code 1 counts as success. A null body compares as null here and falls to the else
        // branch.
        if (body?.code == 1L) {

            val list =
                body.payload?.let {
                    GsonInstanceCreater.getDefaultGson().fromJson<List<CommentListCommentBean>>(
                        it,
                        CommentListTypeToken().type
                    )
                }
            // A null payload, or Gson returning null, is reported as an error instead of an empty
            // list.
            if (list != null) {
                onNext(localCommonResult, list)
            } else
                onError?.invoke(Throwable("网络错误"))
        } else {
            onError?.invoke(
                if (body == null) {
                    Throwable("数据为空")
                } else {
                    Throwable(body.msg)
                }
            )
        }
    }
}
