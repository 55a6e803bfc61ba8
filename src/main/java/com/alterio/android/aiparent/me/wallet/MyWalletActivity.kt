/*
 * Builds the wallet screen. initView sets up the toolbar, the question-mark icons that open fixed
 * explanation dialogs, and the rows that navigate by ARouter path to detail screens. initData
 * sends one asynchronous wallet request, authenticated with the token and account id held in
 * PAccountManage.sp. The Retrofit callback passes a parsed WalletGetBean to onNext, which fills
 * the amount text views, or passes a Throwable to onError, which shows it as a toast.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.DialogUtil
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.WalletGetBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyWalletActivity : BasePActivity() {
    override fun getLayoutId(): Int {
        return R.layout.p_activity_my_wallet
    }

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).toTransparency()
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack { finish() }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("我的钱包")
        // The right-hand toolbar icon opens a dialog explaining how share earnings and course
        // earnings add up to the total on this screen.
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showRightImageView(R.mipmap.yiwen, {
            DialogUtil.showWhatIsThisDialog(
                this, "分享课程，家长购买课程，可返现（分享收益）" +
                        "，温馨提示自己购买也可以返现； \n\n" +
                        "分享课程，家长完成课程也可以返现（课程收益），温馨提示自己完成也可以返现。 \n\n" +
                        "每次家长完成课程就可以看到自己返现金额（课时费），温馨提示完成全部课程才能体现。 \n\n" +
                        "总收益=分享收益+课程总收益 课程收益=课时费（总和）"
            )
        })

        findViewById<LinearLayout>(R.id.ll_course_money).setOnClickListener {
            ARouter.getInstance().build("/airparent/wallet/course_money").navigation()
        }
        findViewById<LinearLayout>(R.id.ll_all).setOnClickListener {
            ARouter.getInstance().build("/airparent/wallet/all_earnings").navigation()

        }
        // Icons q_1 to q_5 each open one fixed explanation dialog for a single amount, with no
        // network data involved.
        findViewById<ImageView>(R.id.q_1).setOnClickListener {
            DialogUtil.showWhatIsThisDialog(
                this, "邀约用户未结算的金额，邀约用户完成全部课程结算（提现）。"
            )
        }
        findViewById<ImageView>(R.id.q_2).setOnClickListener {
            DialogUtil.showWhatIsThisDialog(
                this, "邀约用户上课给予的课时费，邀约用户完成全部课程结算（提现）。"
            )
        }
        findViewById<ImageView>(R.id.q_3).setOnClickListener {
            DialogUtil.showWhatIsThisDialog(
                this, "分享收益和课程总收益总和"
            )
        }
        findViewById<ImageView>(R.id.q_4).setOnClickListener {
            DialogUtil.showWhatIsThisDialog(
                this, "分享课程后，用户购买的时候返现的金额。"
            )
        }
        findViewById<ImageView>(R.id.q_5).setOnClickListener {
            DialogUtil.showWhatIsThisDialog(
                this, "邀约用户完成课程收益和邀约用户正在进行课程收益总和。"
            )
        }
        findViewById<LinearLayout>(R.id.ll_loose_change).setOnClickListener {
            ARouter.getInstance().build("/airparent/wallet/loose_change").navigation()
        }
    }

    override fun initListen() {


    }

    override fun initData() {
        // localResult is received but not read, and each amount is shown after a ￥ prefix using
        // the bean field's string form.
        val onNext: (LocalResult, WalletGetBean) -> Unit = { localResult, walletGetBean ->

            findViewById<TextView>(R.id.tv_money).text =
                "￥${walletGetBean.myChange}"
            findViewById<TextView>(R.id.tv_all_money).text =
                "累计收益：￥${walletGetBean.accumulatedEarnings}"

            findViewById<TextView>(R.id.tv_doing_money).text =
                "￥${walletGetBean.classFeesNotClass}"
            findViewById<TextView>(R.id.tv_doing_money2).text =
                "￥${walletGetBean.classFeesToBeSettled}"

            val all = walletGetBean.classFees.add(walletGetBean.shareEarnings)
            findViewById<TextView>(R.id.tv_price_all).text = "￥${all}"

            findViewById<TextView>(R.id.tv_share_money).text =
                "￥${walletGetBean.shareEarnings}"

            findViewById<TextView>(R.id.tv_all_money2).text =
                "￥${walletGetBean.classFees}"
        }
        // Every failure path ends here, so the user sees only a toast and the amount views keep
        // their layout defaults.
        val onError: (Throwable) -> Unit = {
            ExpandClass.toast(this@MyWalletActivity, it.localizedMessage)
        }
        HttpManager.getStore(PHttpProtocol::class.java)
            .wallet_get(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
            .enqueue(object : Callback<CommonResult> {
                override fun onFailure(call: Call<CommonResult>, t: Throwable) {
                    // A null or empty message becomes a generic unknown-error text, a DNS lookup
                    // failure ("Unable to resolve host") becomes a network-error text, and any
                    // other throwable passes through unchanged.
                    val e = if (TextUtils.isEmpty(t.message)) {
                        Throwable("未知错误")
                    } else if (t.message!!.contains("Unable to resolve host")) {
                        Throwable("网络错误")
                    } else {
                        t
                    }
                    onError(e)
                }

                override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
                    val data = response.body()
                    // When the body is null, the LocalResult falls back to code 0 and an empty
                    // message.
                    val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
                    // Code 1 means success; the payload is parsed into the wallet bean
                    if (data != null && data.code == 1L) {
                        val result = GsonInstanceCreater.defaultGson
                            .fromJson(data.payload, WalletGetBean::class.java)
                        // Gson returns null for a null or empty payload, and that case is reported
                        // as a network error instead of rendering blank amounts.
                        if (result != null) {
                            onNext(local, result)
                        } else {
                            onError(Throwable("网络错误"))
                        }
                    } else if (data == null) {
                        onError(Throwable("数据为空"))
                    } else {
                        onError(Throwable(data.msg))
                    }
                }
            })
    }
}
