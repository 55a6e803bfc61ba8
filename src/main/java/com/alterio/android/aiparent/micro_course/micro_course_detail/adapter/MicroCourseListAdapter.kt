/*
 * Binds course-ware rows with a cover image, a name and at most one access marker. The marker
 * depends on two flags: isBuy, fixed for the whole list when the adapter is made, and each item's
 * audition flag.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.ListCourseWareBean
import com.chad.library.adapter.base.BaseViewHolder

class MicroCourseListAdapter(val isBuy: Boolean) : AppBaseQuickAdapter<ListCourseWareBean, BaseViewHolder>(R.layout.p_micro_course_list_item) {

    override fun convert(helper: BaseViewHolder, item: ListCourseWareBean?) {
        item?.apply {
            val iv = helper.getView<PImageView>(com.telnelor.aiparent.R.id.iv)
            iv.setImageURI(img)

            val tv_try = helper.getView<TextView>(R.id.tv_try)
            val iv_lock = helper.getView<ImageView>(R.id.iv_lock)

            // Cases: audition and not bought shows the try label; not audition and not bought
            // shows the lock; bought shows neither. Each branch sets both views, so reused rows
            // get no stale marker.
            if (isIsAudition) {
                if (isBuy) {
                    tv_try.visibility = View.GONE
                } else {
                    tv_try.visibility = View.VISIBLE
                }
                iv_lock.visibility = View.GONE
            } else {
                tv_try.visibility = View.GONE
                if (isBuy) {
                    iv_lock.visibility = View.GONE
                } else {
                    iv_lock.visibility = View.VISIBLE
                }
            }

            val tv_content = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_content)
            tv_content.text = item.name
        }
    }
}
