/*
 * Turns a banner-list Retrofit reply into either a list of strings or an error. Failures reach
 * only the optional onError, so they are dropped when onError is null. On success the payload JSON
 * is parsed with the shared Gson instance and passed to onNext, together with a LocalResult built
 * from the envelope's code and msg.
 */
package com.alterio.android.aiparent.micro_course

import android.text.TextUtils
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BannerListCallback(private val onError: ((err: Throwable) -> Unit)?,
                             private val onNext: ((LocalResult, List<String>) -> Unit)) : Callback<CommonListResult> {

    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
        if (onError != null) {
            // Host resolution failures are reported as a generic network error
            val e = if (TextUtils.isEmpty(t.message)) {
                // A null or empty exception message is replaced by a fixed text, so the caller
                // still has something to show.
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
        val code = data?.code ?: 0L
        val msg = (data?.msg) ?: ""
        val local = LocalResult(code, msg)
        // Only code 1 counts as success. A missing body yields code 0 and an empty msg in
        // LocalResult, and it falls to the else branch.
        if (data?.code == 1L) {
            val list = GsonInstanceCreater.defaultGson.fromJson<List<String>>(data.payload, (object : TypeToken<List<String>>() {}).type)
            if (list != null) {
                onNext(local, list)
            } else {
                // A payload that parses to null, such as a JSON null, is reported with a fixed
                // network-error message.
                onError?.invoke(Throwable("网络错误"))
            }
        } else {
            if (data == null) {
                onError?.invoke(Throwable("数据为空"))
            } else {
                onError?.invoke(Throwable(data.msg))
            }

        }
    }
}
