/*
 * Shows one course revenue entry, passed in as JSON through the intent extra "s", and lists its
 * payment details. initView fills the header from the decoded bean and chooses between the
 * remaining-course row and the settlement row. initData fetches the detail list for the signed-in
 * account through CourseEarningsListCallback, then gives it to the adapter or shows the error as a
 * toast.
 */
package com.alterio.android.aiparent.me.wallet

import android.view.View
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.me.wallet.adapter.CourseEarningsListDetailAdapter
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.bean.parent_bean.WalletCourseRevenueListBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.JsonUtil

import kotlinx.android.synthetic.main.activity_course_earnings_list_detail.*

class CourseEarningsListDetailActivity : BasePActivity() {

    // Parsed lazily, so the extra is read only when the header fields are first filled.
    private val mBean: WalletCourseRevenueListBean by lazy {
        JsonUtil.fromJson(
            intent.getStringExtra("s"),
            WalletCourseRevenueListBean::class.java
        )
    }

    private val mAdapter: CourseEarningsListDetailAdapter by lazy {
        CourseEarningsListDetailAdapter()
    }

    override fun getLayoutId(): Int {
        return com.alterio.android.aiparent.R.layout.activity_course_earnings_list_detail
    }

    override fun initView() {
        custom_toolbar.setBack {
            finish()
        }

        custom_toolbar.showCenterTitle("课程收益详情")

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter

        tv_user_name.text = mBean.name
        tv_course_name.text = mBean.title
        // The earning text and the fee text both show the same money field.
        tv_course_earning.text = mBean.money
        tv_course_feel.text = mBean.money

        // No settlement date yet: show the remaining-course row instead of the settlement row
        if (TextUtils.isEmpty(mBean.date)) {
            rl_shengyu.visibility = View.VISIBLE
            rl_jieshuan.visibility = View.GONE

            tv_residue_course.text = mBean.earningsRecordName
        } else {
            rl_shengyu.visibility = View.GONE
            rl_jieshuan.visibility = View.VISIBLE

            tv_settlement_time.text = mBean.date
        }

    }

    override fun initListen() {

    }

    override fun initData() {
        // The request sends the stored token, the account id as a string and a fixed "0". Nothing
        // from mBean is part of it, so the list does not depend on the entry shown above.
        HttpManager.getStore(PHttpProtocol::class.java)
            .wallet_sourcePaymentDetail(
                PAccountManage.sp.token,
                PAccountManage.sp.accountId.toString(),
                "0"
            )
            .enqueue(
                CourseEarningsListCallback(
                    ok = { _, data ->
                        mAdapter.setNewData(data)
                    },
                    error = {
                        ExpandClass.toast(this, it.localizedMessage)
                    })
            )
    }
}
