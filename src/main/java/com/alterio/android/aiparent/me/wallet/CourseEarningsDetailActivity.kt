/*
 * Loads and shows a wallet screen with two course-fee totals and a list of payment details.
 * initView sets up the toolbar and attaches the adapter to the RecyclerView. initData defines two
 * request lambdas that send the stored token and account id, check the response envelope and parse
 * its payload with Gson. Both requests start one after the other without waiting, and each fills
 * its own part of the screen. Any error from either request ends in a toast.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.wallet.adapter.CourseEarningsDetailAdapter
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.WalletGetBean
import com.alterio.android.common.bean.parent_bean.WalletPaymentDetailBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.p_activity_course_earnings_detail.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseEarningsDetailActivity : BasePActivity() {

    /**
     * Created on first use, so initView attaches the same instance that initData later fills.
     */
    private val mAdapter by lazy { CourseEarningsDetailAdapter() }

    override fun getLayoutId(): Int = R.layout.p_activity_course_earnings_detail

    override fun initView() {
        custom_toolbar.setBack {
            finish()
        }
        custom_toolbar.showCenterTitle("课时费总明细")
        custom_toolbar.toTransparency()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    override fun initListen() {
    }

    override fun initData() {
        // Takes a success callback and an error callback and calls exactly one of them for each
        // request, either from onFailure or from onResponse.
        val walletGet = { onNext: (LocalResult, t: WalletGetBean) -> Unit, onError: (Throwable) -> Unit ->
            val type = WalletGetBean::class.java
            HttpManager.getStore(PHttpProtocol::class.java).wallet_get(
                PAccountManage.sp.token, PAccountManage.sp.accountId.toString()
            ).enqueue(object : Callback<CommonResult> {
                // Turns transport errors into user-facing text. A throwable with an empty or null
                // message becomes a fixed generic error, and one whose message contains "Unable to
                // resolve host" (a DNS failure) becomes a fixed network error. Any other throwable
                // is passed through unchanged.
                override fun onFailure(call: Call<CommonResult>, t: Throwable) {
                    onError.invoke(
                        if (TextUtils.isEmpty(t.message)) Throwable("未知错误")
                        else if (t.message!!.contains("Unable to resolve host")) Throwable("网络错误")
                        else t
                    )
                }

                override fun onResponse(
                    call: Call<CommonResult>,
                    response: Response<CommonResult>
                ) {
                    val body = response.body()

                    // Built before the success check, so a null body yields code 0 and an empty
                    // message.
                    val result = LocalResult(
                        body?.code ?: 0,
                        body?.msg ?: ""
                    )
                    // Only code 1 counts as success. A null body gets its own message, and any
                    // other code forwards the server's msg text to onError.
                    if (body == null || body.code != 1L) {
                        if (body == null) {
                            onError(Throwable("数据为空"))
                        } else {
                            onError(Throwable(body.msg))
                        }
                    } else {
                        if (type == String::class.java) {
                            if (response.body()?.payload == null) {
                                onNext(result, (response.body()?.payload ?: "") as WalletGetBean)
                            } else {
                                onNext(result, (response.body()?.payload ?: "") as WalletGetBean)
                            }
                        } else {
                            // Gson returns null for a null payload. That case is reported through
                            // onError rather than reaching onNext.
                            val bean: WalletGetBean? =
                                GsonInstanceCreater.getDefaultGson().fromJson(
                                    body.payload,
                                    type
                                )
                            if (bean == null) {
                                onError(Throwable("网络错误"))
                            } else {
                                onNext(result, bean)
                            }
                        }
                    }
                }
            })
        }

        // Follows the same envelope and error handling as walletGet, but decodes the payload as a
        // list.
        val paymentDetail = { onNext: (LocalResult, t: List<WalletPaymentDetailBean>) -> Unit, onError: (Throwable) -> Unit ->

            HttpManager.getStore(PHttpProtocol::class.java).wallet_paymentDetail(
                PAccountManage.sp.token, PAccountManage.sp.accountId.toString(), "0"
            ).enqueue(object : Callback<CommonListResult> {
                override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
                    onError.invoke(
                        if (TextUtils.isEmpty(t.message)) Throwable("未知错误")
                        else if (t.message!!.contains("Unable to resolve host")) Throwable("网络错误")
                        else t
                    )
                }

                override fun onResponse(
                    call: Call<CommonListResult>,
                    response: Response<CommonListResult>
                ) {
                    val body = response.body()
                    val result = LocalResult(body?.code ?: 0, body?.msg ?: "")
                    if (body == null || body.code != 1L) {
                        if (body == null) {
                            onError(Throwable("数据为空"))
                        } else {
                            onError(Throwable(body.msg))
                        }
                    } else {
                        // The anonymous TypeToken keeps the List's element type at runtime, so
                        // Gson builds WalletPaymentDetailBean objects rather than generic maps.
                        val bean: List<WalletPaymentDetailBean>? =
                            GsonInstanceCreater.getDefaultGson().fromJson(
                                body.payload, object : TypeToken<List<WalletPaymentDetailBean>>() {
                                }.type
                            )
                        if (bean == null) {
                            onError(Throwable("网络错误"))
                        } else {
                            onNext(result, bean)
                        }
                    }
                }
            })
        }

        // Both requests are in flight together, so the totals and the list can appear in either
        // order.
        walletGet({ result, bean ->
            tv_money_un_course.text = "￥${bean.classFeesNotClass}"
            tv_money_already_course.text = "￥${bean.classFeesToBeSettled}"
        }, {
            // For mapped failures, localizedMessage is the fixed text created in onFailure or
            // onResponse.
            ExpandClass.toast(this, it.localizedMessage)
        })

        // setNewData replaces whatever the list held, so an empty payload list clears it.
        paymentDetail({ result, bean ->
            mAdapter.setNewData(bean)
        }, {
            ExpandClass.toast(this, it.localizedMessage)
        })
    }

}
