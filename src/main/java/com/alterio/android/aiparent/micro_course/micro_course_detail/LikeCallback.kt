/*
 * Adapts a Retrofit callback on CommonResult to onNext or onError lambdas. onFailure maps
 * transport errors the same way as CommentListCallback. On code 1, classType decides how the
 * payload is delivered: as a string when classType is String, otherwise parsed by Gson into that
 * class.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import android.text.TextUtils
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Turns a CommonResult response into onNext (code 1) or onError calls.
class LikeCallback(
    private val onError: ((Throwable) -> Unit)?,
    private val classType: Class<*>,
    private val onNext: (r: LocalResult, t: Any) -> Unit
) : Callback<CommonResult> {

    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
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

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {

        val body = response.body()
        val localResult =
            LocalResult(body?.code ?: 0L, body?.msg ?: "")

        if (body?.code == 1L) {

            // For String the payload is never parsed. A null payload gives onNext an empty string,
            // and any other payload gives its toString().
            if (classType == String::class.java) {

                if (response.body()?.payload == null) {

                    onNext(localResult, "")
                } else {
                    onNext(localResult, response.body()?.payload!!.toString())
                }
            } else {
                // Gson parses into classType, and onNext receives the result typed as Any. A null
                // payload or a null parse result goes to onError instead.
                val t = body.payload?.let {
                    GsonInstanceCreater.getDefaultGson().fromJson(it, classType)
                }
                if (t != null) onNext(localResult, t)
                else
                    onError?.invoke(Throwable("网络错误"))
            }

        } else {
            // A null body and any code other than 1 both end here. A non-null body passes its msg
            // on as the error text.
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
