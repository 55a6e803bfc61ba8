/*
 * Declares the app's REST endpoints as a Retrofit interface. A Retrofit instance creates the
 * implementation, and each method returns an unexecuted Call that the caller must execute or
 * enqueue. Its converter has to produce CommonResult, CommonListResult, StringBean or LoginBeanX
 * from the response bodies. Most methods send the session token as the raw Authorization header
 * value, and the RequestBody arguments can be built with QingQiuTiBuilder or
 * RequestListBodyBuilder. Every query value is a String, so numbers such as page indexes must be
 * formatted by the caller.
 */
package com.alterio.android.common.http

import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.parent_bean.LoginBeanX
import com.alterio.android.common.bean.parent_bean.StringBean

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
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path, and that
 * base URL must end with a slash or its last segment is replaced.
 */
interface PHttpProtocol {

    /**
     * Sends no Authorization header, so it can be called before any token exists; the same holds
     * for weChat_weChatLogin, getToke and weChat_bindingMobile.
     */
    @POST("auth/code")
    fun verificationCode(
        @Body requestBody: RequestBody
    ): Call<CommonResult>

    /**
     * Retrofit URL-encodes the code into the query string, and the reply is parsed into LoginBeanX
     * rather than one of the common wrappers.
     */
    @GET("weChat/weChatLogin")
    fun weChat_weChatLogin(
        @Query("code") code: String
    ): Call<LoginBeanX>

    @POST("auth/customer/mobile/token")
    fun getToke(
        @Body requestBody: RequestBody
    ): Call<CommonResult>


    /**
     * Sends only the token header with no query, so the server has nothing but the token to go on.
     */
    @GET("common/update")
    fun common_update(
        @Header("Authorization") token: String
    ): Call<CommonResult>


    /**
     * Both account setters use PUT and carry the new value in the JSON body, not in the path or
     * query.
     */
    @PUT("account/setAvatar")
    fun account_setAvatar(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>


    @PUT("account/setName")
    fun account_setName(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>


    @POST("weChat/bindingAccount")
    fun weChat_bindingAccount(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Call<CommonResult>


    /**
     * For an accountId of 42 the request goes to wallet/get?accountId=42 under the base URL, and
     * the token is passed in the header exactly as given.
     */
    @GET("wallet/get")
    fun wallet_get(
        @Header("Authorization") token: String, @Query("accountId") accountId: String
    ): Call<CommonResult>


    /**
     * type is sent unchanged, so an empty string still produces type= in the URL; Retrofit skips
     * only null query values, and Kotlin's non-null String rules those out here.
     */
    @GET("wallet/paymentDetail")
    fun wallet_paymentDetail(
        @Header("Authorization") token: String,
        @Query("accountId") accountId: String, @Query("type") type: String
    ): Call<CommonListResult>


    @GET("wallet/sourcePaymentDetail")
    fun wallet_sourcePaymentDetail(
        @Header("Authorization") token: String,
        @Query("accountId") accountId: String, @Query("type") type: String
    ): Call<CommonListResult>


    @GET("wallet/totalRevenueList")
    fun wallet_totalRevenueList(
        @Header("Authorization") token: String, @Query("accountId") accountId: String
    ): Call<CommonListResult>


    @GET("wallet/courseRevenueList")
    fun wallet_courseRevenueList(
        @Header("Authorization") token: String, @Query("accountId") accountId: String
    ): Call<CommonListResult>


    /**
     * The Kotlin parameter id is sent under the studentId key, and both dates go out as the caller
     * formatted them, with no parsing or checking here.
     */
    @GET("arranging/listArrangingByStudent")
    fun listArrangingByStudent(
        @Header("Authorization") token: String, @Query("startDate") startDate: String,
        @Query("endDate") endDate: String, @Query("studentId") id: String
    ): Call<CommonListResult>


    @POST("address/created")
    fun address_created(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>

    /**
     * This endpoint names the course key curriculumId, while classRecord_list and
     * curriculum_detail send it as curriculum, and each key must match what its path expects.
     */
    @GET("classRecord/classStudents")
    fun classRecord_classStudents(
        @Header("Authorization") token: String, @Query("accountId") accountId: String,
        @Query("curriculumId") curriculumId: String, @Query("sort") sort: String
    ): Call<CommonListResult>
    @PUT("classRecord/clockIn")
    fun classRecord_clockIn(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>

    /**
     * For page number 2 the caller passes "2" and the request carries page=2.
     */
    @GET("order/list")
    fun order_list(
        @Header("Authorization") token: String, @Query("accountId") accountId: String,
        @Query("page") page: String
    ): Call<CommonListResult>


    /**
     * Returns StringBean, while the other creation endpoints return CommonResult.
     */
    @POST("order/created")
    fun order_created(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<StringBean>
    @PUT("address/update")
    fun address_update(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>
    @GET("classRecord/detail")
    fun classRecord_detail(
        @Header("Authorization") token: String,
        @Query("classRecordId") classRecordId: String
    ): Call<CommonResult>
    /**
     * DELETE sends the address id as a query parameter and has no body.
     */
    @DELETE("address/deleted")
    fun address_deleted(
        @Header("Authorization") token: String, @Query("addressId") addressId: String
    ): Call<CommonResult>
    /**
     * Takes the account, the course key and the page together, so all three must be supplied on
     * every call.
     */
    @GET("classRecord/list")
    fun classRecord_list(
        @Header("Authorization") token: String, @Query("accountId") accountId: String,
        @Query("curriculum") curriculum: String, @Query("page") page: String
    ): Call<CommonListResult>


    @GET("address/getDetail")
    fun address_getDetail(
        @Header("Authorization") token: String, @Query("addressId") addressId: String
    ): Call<CommonResult>

    @POST("classRecord/created")
    fun classRecord_created(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    @GET("curriculum/myCurriculum")
    fun curriculum_myCurriculum(
        @Header("Authorization") token: String, @Query("accountId") accountId: String,
        @Query("page") page: String
    ): Call<CommonListResult>


    /**
     * Sends no page, so it returns a single CommonResult rather than a list.
     */
    @GET("curriculum/detail")
    fun curriculum_detail(
        @Header("Authorization") token: String, @Query("accountId") accountId: String,
        @Query("curriculum") curriculum: String
    ): Call<CommonResult>


    @GET("curriculum/list")
    fun curriculum_list(
        @Header("Authorization") token: String,
        @Query("page") page: String
    ): Call<CommonListResult>


    @GET("curriculum/crowdInClass")
    fun curriculum_crowdInClass(
        @Header("Authorization") token: String, @Query("accountId") accountId: String,
        @Query("curriculum") curriculum: String, @Query("page") page: String
    ): Call<CommonListResult>


    @GET("address/listByAccountId")
    fun address_listByAccountId(
        @Header("Authorization") token: String,
        @Query("accountId") accountId: String
    ): Call<CommonListResult>


    @GET("comment/list/comment")
    fun comment_list_comment(
        @Header("Authorization") token: String, @Query("accountId") accountId: String,
        @Query("curriculumId") curriculumId: String, @Query("page") page: String
    ): Call<CommonListResult>


    @PUT("comment/like")
    fun comment_like(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    @POST("comment/createdCommentReply")
    fun comment_createdCommentReply(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    /**
     * Pages the replies under one comment, and the commentId is taken from the comment list.
     */
    @GET("comment/list/commentRepay")
    fun comment_list_commentRepay(
        @Header("Authorization") token: String, @Query("commentId") commentId: String,
        @Query("page") page: String
    ): Call<CommonListResult>


    @GET("bankCard/list")
    fun bankCard_list(
        @Header("Authorization") token: String,
        @Query("accountId") accountId: String
    ): Call<CommonListResult>


    /**
     * The card number is sent in the URL query string, not in a body.
     */
    @GET("bankCard/check")
    fun bankCard_check(
        @Header("Authorization") token: String,
        @Query("cardNo") cardNo: String
    ): Call<CommonResult>


    @POST("bankCard/created")
    fun bankCard_created(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    /**
     * Looks the account up with the key id, unlike the wallet and address lookups, which use
     * accountId; accountLeave does the same.
     */
    @GET("feedback/accountFeedback")
    fun accountFeedback(
        @Header("Authorization") token: String, @Query("id") id: String
    ): Call<CommonListResult>

    @POST("feedback/created")
    fun feedback_created(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    @POST("feedback/reply")
    fun feedback_reply(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    @GET("leave/accountLeave")
    fun accountLeave(
        @Header("Authorization") token: String, @Query("id") id: String
    ): Call<CommonListResult>

    @POST("leave/created")
    fun leave_created(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    @POST("wallet/withdrawal")
    fun withdrawal(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    @GET("curriculum/courseWareDetail")
    fun curriculum_courseWareDetail(
        @Header("Authorization") token: String, @Query("accountId") accountId: String,
        @Query("courseWareId") courseWareId: String, @Query("curriculumId") curriculumId: String
    ): Call<CommonResult>


    /**
     * Both the course key and the page are required, and the result is a CommonListResult.
     */
    @GET("curriculum/listCourseWare")
    fun curriculum_listCourseWare(
        @Header("Authorization") token: String, @Query("curriculumId") curriculumId: String,
        @Query("page") page: String
    ): Call<CommonListResult>


    @GET("curriculum/introduce")
    fun curriculum_introduce(
        @Header("Authorization") token: String,
        @Query("curriculum") curriculum: String
    ): Call<CommonListResult>


    /**
     * Sends no paging or id arguments, only the token.
     */
    @GET("curriculum/banner")
    fun curriculum_banner(
        @Header("Authorization") token: String
    ): Call<CommonListResult>


    @PUT("leave/withdrawLeave")
    fun withdrawLeave(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    /**
     * Both Alipay endpoints return StringBean, while the WeChat payment endpoints below return
     * CommonResult, so callers read the two payment flows from different types.
     */
    @POST("alipay/payment")
    fun alipay_payment(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<StringBean>


    @POST("alipay/paymentSuccess")
    fun alipay_paymentSuccess(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<StringBean>


    @POST("weChat/pay/app")
    fun weChat_pay_app(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    @POST("weChat/paymentSuccess")
    fun weChat_paymentSuccess(
        @Header("Authorization") token: String, @Body requestBody: RequestBody
    ): Call<CommonResult>


    /**
     * Looks up a single order by orderId, returning CommonResult rather than a list.
     */
    @GET("order/detail")
    fun order_detail(
        @Header("Authorization") token: String, @Query("orderId") orderId: String
    ): Call<CommonResult>


    /**
     * Takes only a body, with no token header, like the other pre-login calls.
     */
    @POST("weChat/bindingMobile")
    fun weChat_bindingMobile(@Body requestBody: RequestBody): Call<CommonResult>


}
