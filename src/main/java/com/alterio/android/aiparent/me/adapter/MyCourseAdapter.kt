/*
 * Shows CurriculumMyCurriculumBean rows with an image and a title. Clicks on the row container and
 * on the organ view are passed to the owner's item-child click listener.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.CurriculumMyCurriculumBean
import com.chad.library.adapter.base.BaseViewHolder

class MyCourseAdapter : AppBaseQuickAdapter<CurriculumMyCurriculumBean, BaseViewHolder>(R.layout.p_my_course_item) {
    override fun convert(helper: BaseViewHolder, item: CurriculumMyCurriculumBean?) {
        // Both views are registered even for a null item. The owner tells the two apart by view
        // id.
        helper.addOnClickListener(R.id.ll)
        helper.addOnClickListener(R.id.tv_organ)
        if (item != null) {
            val iv = helper.getView<PImageView>(R.id.iv)
            iv.setImageURI(item.img)
            val tv_title = helper.getView<TextView>(R.id.tv_title)
            tv_title.text = item.name
        }
    }
}
