package com.alterio.android.common.http

import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * http 协议
 */

interface HttpProtocol {

    /** 获取验证码接口 */
    @POST("auth/code")
    fun verificationCode(@Body requestBody: RequestBody): Call<CommonResult>

    /** 校验验证码接口 */
    @POST("auth/mobile/token")
    fun getToke(@Body requestBody: RequestBody): Call<CommonResult>

    /** 获取热门学校分校 */
    @GET("working/general") //拼接在baseUrl后面
    fun getWorkingGeneral(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long //shopId
    ): Call<CommonListResult>

    /** 获取排课列表 */
    @GET("arranging/list")
    fun arrangingList(
        @Header("Authorization") token: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("shopId") shopId: String
    ): Call<CommonListResult>

    /** 获取今日排课列表 */
    @GET("arranging/list/today")
    fun arrangingListToday(
        @Header("Authorization") token: String,
        @Query("shopId") shopId: String
    ): Call<CommonListResult>

    /** 获取排课详情 */
    @GET("arranging/detail")
    fun arrangingDetail(
        @Header("Authorization") token: String,
        @Query("id") id: String
    ): Call<CommonResult>

    /** 创建排课*/
    @POST("arranging/created")
    fun created(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 添加代课老师 */
    @PUT("arranging/addSubstituteTeacher")
    fun addSubstituteTeacher(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 用户获取分校列表 */
    @GET("account/accountShop") //拼接在baseUrl后面
    fun accountShop(
        @Header("Authorization") token: String,
        @Query("id") id: String //accountId
    ): Call<CommonListResult>

    /** 获取年级*/
    @GET("course/shop") //拼接在baseUrl后面
    fun shopAllCourse(
        @Header("Authorization") token: String,
        @Query("shopId") shopId: String//当前门店
    ): Call<CommonListResult>

    /** 创建排课签到*/
    @POST("attendClass/batchCreated")
    fun batchCreated(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 获取跟进方式*/
    @GET("options/talkMode") //拼接在baseUrl后面
    fun getTalkMode(
        @Header("Authorization") token: String
    ): Call<CommonListResult>

    /** 获取顾问列表*/
    @GET("customer/consultant") //拼接在baseUrl后面
    fun getConsultant(
        @Header("Authorization") token: String
    ): Call<CommonListResult>


    /** 添加跟进信息*/
    @POST("customer/createdtalk")
    fun createTalk(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 获取状态列表*/
    @GET("options/state") //拼接在baseUrl后面
    fun getState(
        @Header("Authorization") token: String
    ): Call<CommonListResult>

    /** 获取性别列表*/
    @GET("options/gender") //拼接在baseUrl后面
    fun getGender(
        @Header("Authorization") token: String
    ): Call<CommonListResult>

    /** 获取来源列表*/
    @GET("options/source") //拼接在baseUrl后面
    fun getSource(
        @Header("Authorization") token: String
    ): Call<CommonListResult>

    /** 未签约家长列表*/
    @GET("customer/shop") //拼接在baseUrl后面
    fun getCustomerByShopId(
        @Header("Authorization") token: String,
        @Query("id") id: Long//当前门店
    ): Call<CommonResult>

    /** 客户修改归属 */
    @POST("customer/allocation")
    fun distributionAllocation(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 家长详情 */
    @GET("customer/detail") //拼接在baseUrl后面
    fun getParentDetail(
        @Header("Authorization") token: String,
        @Query("id") id: String // customerId
    ): Call<CommonResult>

    /** 家长列表 */
    @GET("account/listParent") //拼接在baseUrl后面
    fun getParentList(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long // shopId
    ): Call<CommonListResult>

    /** 体验周学生 */
    @GET("customer/experienceStudent") //拼接在baseUrl后面
    fun getExperienceStudent(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long // shopId
    ): Call<CommonListResult>

    /** 学生详情 */
    @GET("student/detail") //拼接在baseUrl后面
    fun getStudentDetail(
        @Header("Authorization") token: String,
        @Query("id") id: String // studentId
    ): Call<CommonResult>

    /** 未归属客户列表*/
    @GET("customer/shop/notAllocation") //拼接在baseUrl后面
    fun getNotAllocation(
        @Header("Authorization") token: String,
        @Query("shopId") shopId: Long,
        @Query("stateCode") stateCode: List<Int>
    ): Call<CommonListResult>

    /** 已归属客户列表 */
    @GET("customer/shop/allocation") //拼接在baseUrl后面
    fun getAllocation(
        @Header("Authorization") token: String,
        @Query("shopId") shopId: Long,
        @Query("stateCode") stateCode: Int
    ): Call<CommonListResult>

    /** 重新分配 */
    @GET("customer/targetCustomerByTeacherId") //拼接在baseUrl后面
    fun getCustomerByTeacherId(
        @Header("Authorization") token: String,
        @Query("id") id: String // accountId
    ): Call<CommonListResult>

    /** 添加代课老师(获取教师列表) */
    @GET("teacher/shop/all") //拼接在baseUrl后面
    fun getAllTeacher(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long // shopId
    ): Call<CommonListResult>

    /** 获取教师详情 */
    @GET("teacher/detail") //拼接在baseUrl后面
    fun getTeacherDetail(
        @Header("Authorization") token: String,
        @Query("id") id: String // teacherId
    ): Call<CommonResult>

    /** 添加家长用户 */
    @POST("account/created/customer")
    fun createAccount(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 修改家长用户 */
    @POST("customer/edit")
    fun editParentInfo(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 获取反馈建议列表(根据分校) */
    @GET("feedback/shop") //拼接在baseUrl后面
    fun getAllFeedbackList(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long // shopId
    ): Call<CommonListResult>

    /** 回复家长反馈*/
    @POST("feedback/reply")
    fun replyFeedback(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 审批列表 */
    @GET("leave/list") //拼接在baseUrl后面
    fun getLeaveList(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long // shopId
    ): Call<CommonListResult>

    /** 获取反馈建议详情 */
    @GET("feedback/detail") //拼接在baseUrl后面
    fun getFeedbackDetail(
        @Header("Authorization") token: String,
        @Query("id") id: Long // messageId
    ): Call<CommonResult>

    /** 批准教师请假 */
    @PUT("leave/agree")
    fun agreeLeave(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 拒绝教师请假 */
    @PUT("leave/reject")
    fun rejectLeave(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /** 教师请假报备*/
    @GET("leave/detail") //拼接在baseUrl后面
    fun getLeaveDetail(
        @Header("Authorization") token: String,
        @Query("id") id: Long
    ): Call<CommonResult>

    /** 个人考勤*/
    @GET("dataCenter/personalData") //拼接在baseUrl后面
    fun personalData(
        @Header("Authorization") token: String,
        @Query("accountId") accountId: Long,
        @Query("shopId") shopId: Long,
        @Query("endDate") endDate: Long,
        @Query("startDate") startDate: Long
    ): Call<CommonResult>

    /** 个人考勤排课详情*/
    @GET("dataCenter/personalDataDetail") //拼接在baseUrl后面
    fun personalDataDetail(
        @Header("Authorization") token: String,
        @Query("accountId") accountId: Long,
        @Query("shopId") shopId: Long,
        @Query("endDate") endDate: Long,
        @Query("startDate") startDate: Long
    ): Call<CommonResult>

    /** 查询数据中心*/
    @GET("dataCenter/listPersonalData") //拼接在baseUrl后面
    fun listPersonalData(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long,
        @Query("endDate") endDate: String,
        @Query("startDate") startDate: String
    ): Call<CommonListResult>

    /** 根据分校查询数据*/
    @GET("dataCenter/dataByShopId") //拼接在baseUrl后面
    fun dataByShopId(
        @Header("Authorization") token: String,
        @Query("shopId") id: Long,
        @Query("endDate") endDate: String,
        @Query("startDate") startDate: String
    ): Call<CommonListResult>

    /** 删除学生报课 */
    @DELETE("attendClass/deleteAttendClassStudent") //拼接在baseUrl后面
    fun deleteAttendClassStudent(
        @Header("Authorization") token: String,
        @Query("id") id: String
    ): Call<CommonResult>
}
