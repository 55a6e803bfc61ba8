/*
 * Shows the current account's feedback list and opens the create and detail screens. initView
 * connects the toolbar and the recycler view to one lazily built adapter. initData fetches the
 * list with the stored token and account id, then replaces the adapter's contents. onResume calls
 * initData on every return, so a new entry appears after the create screen closes. Tapping a row
 * opens the detail route with that row's id.
 */
package com.alterio.android.aiparent.me

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.log.AppLogcat
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.FeedbackAdapter
import com.alterio.android.common.bean.parent_bean.AccountFeedbackBean
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.common.ExpandClass.getResultList
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import kotlinx.android.synthetic.main.p_feedback_activity.*

class FeedbackActivity : BasePActivity() {
    override fun getLayoutId(): Int = R.layout.p_feedback_activity
    // Built on first access, and the same instance serves the view setup, the reloads and the
    // click listener.
    private val mAdapter by lazy { FeedbackAdapter() }
    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("意见反馈")
        custom_toolbar.showRightTextView("新建", {
            ARouter.getInstance().build("/airparent/create_feedback").navigation()
        })
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    // Reload the list each time the screen becomes visible again
    override fun onResume() {
        super.onResume()
        initData()
    }
    // On error the message is only logged, so the list keeps whatever it showed before.
    override fun initData() {
        HttpManager.getStore(PHttpProtocol::class.java)
            .accountFeedback(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
            .getResultList<AccountFeedbackBean>(
                onNext = { local, result ->
                    mAdapter.setNewData(result)
                    if (result.isEmpty()) {
                        toast("请填写您的意见，我们将及时处理。")
                    }
                }, onError = {
                    AppLogcat.logger.i(it.localizedMessage)
                })
    }

    override fun initListen() {
        mAdapter.setOnItemClickListener { _, _, position ->
            val id = mAdapter.data[position].id
            // The detail screen receives the id as a long extra under the key "id".
            ARouter.getInstance().build("/airparent/feedback_detail").withLong("id",id).navigation()
        }
    }
}
