/*
 * Shows the user's course earnings: initView sets up the toolbar, the list and three help icons,
 * and initData then starts two requests that run independently. The wallet request fills three
 * amount labels, and the revenue-list request replaces the adapter's rows. Both requests read the
 * token and account id from PAccountManage.sp, and each reports its own failure as a toast.
 * Tapping a row turns that row's bean into JSON and opens a detail route with it under the key
 * "s".
 */
package com.alterio.android.aiparent.me.wallet

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.wallet.adapter.CourseMoneyAdapter
import com.alterio.android.aiparent.weiget.DialogUtil
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.WalletCourseRevenueListBean
import com.alterio.android.common.bean.parent_bean.WalletGetBean
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.JsonUtil

import kotlinx.android.synthetic.main.p_activity_course_money.*

class CourseMoneyActivity : BasePActivity() {

    // Created on first use in initView, so initListen and the list request's onNext work on this
    // same instance.
    private val mAdapter: CourseMoneyAdapter by lazy {
        CourseMoneyAdapter()
    }

    override fun getLayoutId() = R.layout.p_activity_course_money

    override fun initView() {
        custom_toolbar.toTransparency()
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("课程收益")
        // The right-hand text opens the earnings-detail route without passing any arguments.
        custom_toolbar.showRightTextView("明细",{ARouter.getInstance().build("/airparent/wallet/course_earnings_detail").navigation()})
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter

        // q_1, q_2 and q_3 each open the same kind of dialog, each with its own fixed explanation
        // text.
        q_1.setOnClickListener {
            DialogUtil.showWhatIsThisDialog(this@CourseMoneyActivity, "邀约用户未结算的金额，邀约用户完成全部课程结算（提现）。")
        }
        q_2.setOnClickListener {
            DialogUtil.showWhatIsThisDialog(this@CourseMoneyActivity, "邀约用户上课给予的课时费，邀约用户完成全部课程结算（提现）。")
        }
        q_3.setOnClickListener {
            DialogUtil.showWhatIsThisDialog(this@CourseMoneyActivity, "邀约用户未上课的课时费，邀约用户完成全部课程结算（提现）。")
        }
    }

    override fun initListen() {
        // position indexes mAdapter.data, which setNewData replaces as a whole when the list
        // request succeeds.
        mAdapter.setOnItemClickListener { _, _, position ->
            val s = JsonUtil.toJson(mAdapter.data[position])
            ARouter.getInstance().build("/airparent/wallet/course_earnings_list_detail").withString("s", s).navigation()
        }
    }

    override fun initData() {
        // accountId is sent as its string form.
        val walletCall = HttpManager.getStore(PHttpProtocol::class.java)
                .wallet_get(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
        val onNext: (LocalResult,WalletGetBean) -> Unit = { _, data  ->
            tv_money_un_course.text = "￥${data.classFeesNotClass}"
            tv_money_already_course.text = "￥${data.classFeesToBeSettled}"
            tv_money_doing.text = "￥${data.classFees}"
        }
        // The message may be a fixed text that the callback substituted for the transport error.
        val onError: (Throwable)->Unit = { toast(it.localizedMessage) }
        // Passing WalletGetBean::class.java makes the callback Gson-parse the payload into that
        // class before onNext prefixes each fee with ￥.
        walletCall.enqueue(CourseMoneyWalletCallback(onError,WalletGetBean::class.java,onNext))

        val listCall = HttpManager.getStore(PHttpProtocol::class.java)
                .wallet_courseRevenueList(PAccountManage.sp.token,PAccountManage.sp.accountId.toString())
        val onNext_list: (LocalResult,List<WalletCourseRevenueListBean>) -> Unit = { _, data  ->
            mAdapter.setNewData(data)
        }
        val onError_list:(Throwable) -> Unit = { toast(it.localizedMessage) }

        // This callback parses the payload as a list through a TypeToken, so it needs no class
        // argument.
        listCall.enqueue(CourseMoneyListCallback(onError_list,onNext_list))
    }

}
