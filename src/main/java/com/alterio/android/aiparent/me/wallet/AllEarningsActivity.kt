/*
 * Shows a wallet earnings screen. On start it sends two independent asynchronous requests with the
 * stored token and account id: one for the wallet summary and one for a list of revenue entries.
 * Each Retrofit callback turns transport failures and non-success bodies into a Throwable, which a
 * toast lambda shows. On code 1 the callback parses the payload with the shared Gson and hands the
 * bean to a success lambda. The summary lambda fills three money labels and the list lambda
 * replaces the adapter's rows. The two responses may arrive in either order because they write to
 * different views.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.wallet.adapter.AllEarningsAdapter
import com.alterio.android.aiparent.weiget.DialogUtil
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.WalletGetBean
import com.alterio.android.common.bean.parent_bean.WalletTotalRevenueListBean
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.p_activity_all_earnings.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllEarningsActivity : BasePActivity() {
    /**
     * Created on first access when initView assigns it to rv, so the same instance later receives
     * the list from initData.
     */
    private val mAdapter: AllEarningsAdapter by lazy {
        AllEarningsAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.p_activity_all_earnings
    }

    override fun initView() {
        custom_toolbar.setBack {
            finish()
        }
        custom_toolbar.showCenterTitle("总收益")
        custom_toolbar.toTransparency()

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter

        // Each question-mark view opens a dialog with fixed explanatory text; q_1's text describes
        // the total as the sum of share earnings and course earnings, matching how onWalletNext
        // computes it.
        q_1.setOnClickListener {
            DialogUtil.showWhatIsThisDialog(this, "分享收益和课程总收益总和")
        }
        q_2.setOnClickListener {
            DialogUtil.showWhatIsThisDialog(this, "分享课程后，用户购买的时候返现的金额。")
        }
        q_3.setOnClickListener {
            DialogUtil.showWhatIsThisDialog(this, "邀约用户完成课程收益和邀约用户正在进行课程收益总和。")
        }
    }

    override fun initListen() {

    }

    override fun initData() {
        // The total label is derived rather than read from the server:
        // classFees.add(shareEarnings), so fees of 10 and share earnings of 2.5 show as their sum,
        // while the other two labels show each part unchanged.
        val onWalletNext: (LocalResult, WalletGetBean) -> Unit =
            { _: LocalResult, data: WalletGetBean ->
                val all_revenue = data.classFees.add(data.shareEarnings)
                tv_money_all.text = "￥${all_revenue}"
                tv_share_money.text = "￥${data.shareEarnings}"
                tv_course_money.text = "￥${data.classFees}"
            }
        val onWalletError: ((Throwable) -> Unit)? = { e: Throwable ->
            toast(e.localizedMessage)
        }

        // Both requests read the token and account id from PAccountManage.sp at call time, so they
        // must already be stored before this screen loads.
        val walletCall = HttpManager.getStore(PHttpProtocol::class.java).wallet_get(
            PAccountManage.sp.token,
            PAccountManage.sp.accountId.toString()
        )
        walletCall.enqueue(
            object : Callback<CommonResult> {
                override fun onFailure(
                    call: Call<CommonResult>,
                    t: Throwable
                ) {
                    // A null or empty message becomes a generic unknown-error text, a
                    // host-resolution failure becomes a network-error text, and any other
                    // throwable passes through so its own message is toasted.
                    val exception = if (TextUtils.isEmpty(t.message)) {
                        Throwable("未知错误")
                    } else if (t.message!!.contains("Unable to resolve host")) {
                        Throwable("网络错误")
                    } else {
                        t
                    }
                    onWalletError?.invoke(exception)
                }

                override fun onResponse(
                    call: Call<CommonResult>,
                    response: Response<CommonResult>
                ) {
                    // Code falls back to 0 and message to an empty string when the body is
                    // missing; the success lambdas receive this value but ignore it.
                    val localResult = LocalResult(
                        response.body()?.code ?: 0,
                        response.body()?.msg ?: ""
                    )

                    // Only a present body with code exactly 1 counts as success; every other code
                    // goes to the error branch with the server's message.
                    if (response.body() != null && response.body()?.code == 1L) {
                        if (WalletGetBean::class.java == String::class.java) {
                            if (response.body()?.payload != null) {
                                onWalletNext.invoke(
                                    localResult,
                                    response.body()?.payload as WalletGetBean
                                )
                            } else {
                                onWalletNext.invoke(localResult, "" as WalletGetBean)
                            }
                        } else {
                            // A null parse result is reported as a network-error toast instead of
                            // reaching the success lambda.
                            val entity = GsonInstanceCreater.getDefaultGson().fromJson(
                                response.body()!!.payload,
                                WalletGetBean::class.java
                            )
                            if (entity != null) {
                                onWalletNext.invoke(localResult, entity)
                            } else {
                                onWalletError?.invoke(Throwable("网络错误"))
                            }
                        }
                    } else {
                        // A missing body, for example on a non-2xx HTTP status where Retrofit
                        // leaves body() null, is reported with a data-empty text.
                        if (response.body() == null) {
                            onWalletError?.invoke(Throwable("数据为空"))
                        } else {
                            onWalletError?.invoke(Throwable(response.body()!!.msg))
                        }
                    }
                }
            })

        val onRevenueListNext: (LocalResult, List<WalletTotalRevenueListBean>) -> Unit =
            { _: LocalResult, data: List<WalletTotalRevenueListBean> ->
                mAdapter.setNewData(data)
            }
        val onRevenueListError: ((Throwable) -> Unit)? = { e: Throwable ->
            toast(e.localizedMessage)
        }

        val revenueListCall = HttpManager.getStore(PHttpProtocol::class.java).wallet_totalRevenueList(
            PAccountManage.sp.token,
            PAccountManage.sp.accountId.toString()
        )
        revenueListCall.enqueue(
            object : Callback<CommonListResult> {
                override fun onFailure(
                    call: Call<CommonListResult>,
                    t: Throwable
                ) {
                    // Uses the same error mapping as the wallet summary request so both requests
                    // show identical texts for the same kind of failure.
                    val exception = if (TextUtils.isEmpty(t.message)) {
                        Throwable("未知错误")
                    } else if (t.message!!.contains("Unable to resolve host")) {
                        Throwable("网络错误")
                    } else {
                        t
                    }
                    onRevenueListError?.invoke(exception)
                }

                override fun onResponse(
                    call: Call<CommonListResult>,
                    response: Response<CommonListResult>
                ) {
                    val localResult = LocalResult(
                        response.body()?.code ?: 0,
                        response.body()?.msg ?: ""
                    )

                    if (response.body() != null && response.body()?.code == 1L) {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds WalletTotalRevenueListBean objects rather than generic maps.
                        val entity = GsonInstanceCreater.getDefaultGson().fromJson<List<WalletTotalRevenueListBean>>(
                            response.body()!!.payload,
                            object :
                                TypeToken<List<WalletTotalRevenueListBean>>() {

                            }.type
                        )
                        if (entity != null) {
                            onRevenueListNext.invoke(localResult, entity)
                        } else {
                            // A null list from parsing is treated as a network error rather than
                            // being shown as an empty list.
                            onRevenueListError?.invoke(Throwable("网络错误"))
                        }
                    } else {
                        if (response.body() == null) {
                            onRevenueListError?.invoke(Throwable("数据为空"))
                        } else {
                            onRevenueListError?.invoke(Throwable(response.body()!!.msg))
                        }
                    }
                }
            })
    }
}
