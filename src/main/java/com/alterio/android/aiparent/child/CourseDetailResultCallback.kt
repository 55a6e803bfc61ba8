/*
 * Retrofit callback that unwraps a CommonResult envelope. Transport failures and non-success codes
 * go to onError. A code 1 payload goes to onNext, either as text or parsed with Gson into
 * classType. The result is cast to T without a check, so classType has to match T.
 */
package com.alterio.android.aiparent.child

import android.text.TextUtils
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseDetailResultCallback<T>(
    private val onError: ((e: Throwable) -> Unit?)?,
    private val classType: Class<*>,
    private val onNext: (result: LocalResult, bean: T) -> Unit

) : Callback<CommonResult> {

    /**
     * An empty message and a host-resolution failure are each replaced by a fixed message; any
     * other Throwable is passed through unchanged.
     */
    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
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

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        val data = response.body()

        // A null body yields code 0 and an empty msg.
        val localResult = LocalResult(data?.code ?: 0L, data?.msg ?: "")
        // Only code 1 counts as success; any other code reaches the last branch with the server's
        // msg.
        if (data != null && data.code == 1L) {
            // 判断返回的是否为String
            if(classType == String::class.java){
                // The payload's toString is passed without parsing, and a null payload becomes an
                // empty string.
                if(response.body()?.payload != null){
                    val json = response.body()?.payload
                    onNext(localResult, json.toString() as T)
                }else{
                    onNext(localResult, "" as T)
                }
                return
            }
            // 返回的对象不为空 闭包回调
            val bean = GsonInstanceCreater.defaultGson.fromJson(data.payload, classType)
            // If parsing returns null, onNext is skipped and onError is called instead.
            if (bean != null) {
                onNext(localResult, bean as T)

            } else {
                onError?.invoke(Throwable("网络错误"))
            }
        } else if (data == null) {
            onError?.invoke(Throwable("数据为空"))

        } else {
            onError?.invoke(Throwable(data.msg))

        }
        return

    }

}
