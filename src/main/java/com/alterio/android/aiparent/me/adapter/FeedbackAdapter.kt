/*
 * Shows AccountFeedbackBean rows with the type name, content and creation time. Every row shows
 * the same user name, taken from PAccountManage.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.AccountFeedbackBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 描述：反馈列表Adapter
 */
class FeedbackAdapter : AppBaseQuickAdapter<AccountFeedbackBean, BaseViewHolder>(R.layout.p_feedback_item) {

    /**
     * Read once, on the first bind, and reused for every row afterwards. A name that changes later
     * in PAccountManage is not picked up by this adapter instance.
     */
    private val mNeme by lazy { PAccountManage.sp.userName }

    override fun convert(helper: BaseViewHolder, item: AccountFeedbackBean?) {
       val tv_name = helper.getView<TextView>(R.id.tv_name)
        tv_name.text = mNeme
        val tv_status = helper.getView<TextView>(R.id.tv_status)
        // The safe calls let a null item set null text instead of throwing.
        tv_status.text = item?.feedbackTypeName
        val tv_content = helper.getView<TextView>(R.id.tv_content)
        tv_content.text = item?.content
        val tv_time = helper.getView<TextView>(R.id.tv_time)
        tv_time.text = item?.createdAt
    }
}
