package com.alterio.android.common.http

import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * httpOther 协议
 */

interface HttpOtherProtocol {
    /** 获取学生上课记录 */
    @GET("attendClass/studentId") //拼接在baseUrl后面
    fun getStudentCourseRecord(
        @Header("Authorization") token: String,
        @Query("id") id: String //studentId
    ): Call<CommonListResult>

    /** 上课 */
    @PUT("attendClass/growthRecord")
    fun createGrowth(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 获取学生列表 */
    @GET("contract/studentByTeacherId") //拼接在baseUrl后面
    fun getStudentListByTeacherId(
        @Header("Authorization") token: String,
        @Query("id") id: String //teacherId
    ): Call<CommonListResult>

    /** 获取分校学生 */
    @GET("contract/studentList") //拼接在baseUrl后面
    fun getStudentShop(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long
    ): Call<CommonListResult>
}
