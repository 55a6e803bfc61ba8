/*
 * Binds each reply row from its bean, writing avatar, name, creation time and message straight
 * into their views with no formatting or filtering.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.CommentListCommentRepayBean
import com.chad.library.adapter.base.BaseViewHolder

class MicroCourseCommentDetailAdapter : AppBaseQuickAdapter<CommentListCommentRepayBean, BaseViewHolder>(R.layout.p_micro_course_comment_detail_item) {
    override fun convert(helper: BaseViewHolder, item: CommentListCommentRepayBean?) {
        // A null item writes nothing, so the row's views keep whatever they showed before.
        item?.apply {
            val iv_head = helper.getView<PImageView>(com.telnelor.aiparent.R.id.iv_head)
            iv_head.setImageURI(avatar)
            val tv_name = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_name)
            tv_name.text = name
            val tv_time = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_time)
            tv_time.text = createdAt
            val tv_content = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_content)
            tv_content.text = message
        }
    }
}
