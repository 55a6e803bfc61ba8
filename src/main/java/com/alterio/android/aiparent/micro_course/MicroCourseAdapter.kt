/*
 * Fills one course row per CurriculumListBean, loading its image URL into the PImageView and
 * setting the title, label and price texts.
 */
package com.alterio.android.aiparent.micro_course

import android.widget.TextView
import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.CurriculumListBean
import com.chad.library.adapter.base.BaseViewHolder

class MicroCourseAdapter : AppBaseQuickAdapter<CurriculumListBean, BaseViewHolder>(R.layout.p_micro_course_item) {
    override fun convert(helper: BaseViewHolder, item: CurriculumListBean?) {
        // A null item binds nothing to the row.
        if (item != null) {
            helper.getView<PImageView>(R.id.iv).setImageURI(item.img);
            helper.getView<TextView>(R.id.tv_title).text = item.name
            helper.getView<TextView>(R.id.tv_info).text = item.label

            // The price is prefixed with a yen sign, so a pricing of 99 shows as ￥99.
            helper.getView<TextView>(R.id.tv_price).text = "￥${item.pricing}"
        }
    }

}
