/*
 * Turns a Retrofit CommonResult response into calls of two lambdas: onNext gets a LocalResult and
 * a typed payload, and onError gets a Throwable. Transport failures go through onFailure.
 * Responses go through onResponse, which treats code 1 as success. On success it passes the
 * payload straight through when classType is String, or otherwise parses it into classType with
 * the shared Gson instance.
 */
package com.alterio.android.aiparent.me

import android.text.TextUtils
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.utils.GsonInstanceCreater
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeAvatarCallback<T>(private val onError: ((Throwable) -> Unit)?,
                        private val classType: Class<*>,
                        private val onNext: (LocalResult, T) -> Unit?
) : Callback<CommonResult> {

    /**
     * A null onError drops the failure silently. A blank message becomes an unknown-error
     * Throwable, and a host-resolution failure becomes a network-error one. Any other Throwable is
     * passed on unchanged.
     */
    override fun onFailure(call: Call<CommonResult>, t: Throwable) {
        onError?.let {
            it(if (TextUtils.isEmpty(t.message)) Throwable("未知错误")
            else {
                if (t.message!!.contains("Unable to resolve host")) Throwable("网络错误")
                else t
            })
        }
    }

    override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
        val commonResult = response.body()

        // This is built before the checks, so a missing body yields code 0 and an empty message.
        val localResult = LocalResult(commonResult?.code ?: 0L,commonResult?.msg ?: "")

        if (commonResult != null && commonResult.code == 1L) {
            if (classType == String::class.java){
                //有些接口不需要返回任何数据
                if (response.body()?.payload == null){
                    onNext(localResult, "" as T)
                }else{
                    onNext(localResult,
                        response.body()?.payload as T)
                }
            }else {
                val result =
                    GsonInstanceCreater.getDefaultGson().fromJson(
                        commonResult.payload,
                        classType
                    )
                if (result != null) {
                    onNext(localResult, result as T)
                } else {
                    onError?.let { it1 -> it1(Throwable("网络错误"))
                    }
                }
            }
        } else if (commonResult == null) {
            onError?.let { it(Throwable("数据为空")) }
        } else {
            onError?.let { it(Throwable(commonResult.msg)) }
        }
    }
}
