/*
 * Shows the replies of a feedback thread. Each row takes the replying account's avatar, name and
 * mobile, plus the reply content and date, from JavaFeedbackDetailBean.FeedbackReplyBean.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.JavaFeedbackDetailBean
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackDetailAdapter : AppBaseQuickAdapter<JavaFeedbackDetailBean.FeedbackReplyBean, BaseViewHolder>(R.layout.p_feedback_detail_item) {
    override fun convert(helper: BaseViewHolder, item: JavaFeedbackDetailBean.FeedbackReplyBean?) {
        val iv_head = helper.getView<PImageView>(R.id.iv_head)
        // Every field goes through safe calls, so a null item or a null account passes null to
        // each view instead of throwing.
        iv_head.setImageURI(item?.account?.avatar)
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        tv_name.text = item?.account?.name
        val tv_phone = helper.getView<TextView>(R.id.tv_phone)
        tv_phone.text = item?.account?.mobile
        val tv_content = helper.getView<TextView>(R.id.tv_content)
        tv_content.text = item?.content
        val tv_date = helper.getView<TextView>(R.id.tv_date)
        tv_date.text = item?.createdAt
    }
}
