package com.alterio.android.common.http

import com.alterio.android.common.bean.CommonResult
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 上传文件
 */

interface HttpUploadProtocol {

    /** 上传图片 */
    @Multipart
    @POST("imgUpload") //文件路径拼接在baseUrl后面
    fun uploadPicture(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Call<CommonResult>

}
