/*
 * Shows ClassRecordClassStudentsBean rows as a multi-select list. Each student's choice lives in
 * that bean's isSelect flag, not in the adapter. This lets the caller collect the selected
 * students straight from the data list, and the flags survive rebinding and scrolling.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.ClassRecordClassStudentsBean
import com.chad.library.adapter.base.BaseViewHolder

class AddStudentAdapter : AppBaseQuickAdapter<ClassRecordClassStudentsBean, BaseViewHolder>(R.layout.p_add_student_item) {
    override fun convert(helper: BaseViewHolder, item: ClassRecordClassStudentsBean?) {
        if (item != null) {
            val view = helper.getView<PImageView>(R.id.iv)
            val tv = helper.getView<TextView>(R.id.tv)
            tv.text = item.name
            val iv_select = helper.getView<ImageView>(R.id.iv_select)
            // Both branches set the icon, so a recycled row never keeps the previous student's
            // state.
            if (item.isSelect) {
                iv_select.setBackgroundResource(R.mipmap.xuanzhonga)
            } else {
                iv_select.setBackgroundResource(R.mipmap.weixuanzhonga)
            }
            val ll = helper.getView<LinearLayout>(R.id.ll)
            // Toggle the selection state of this student
            ll.setOnClickListener {
                // The listener is attached again on every bind and captures this row's bean. A tap
                // flips only that bean, then redraws every row.
                item.isSelect = !item.isSelect
                notifyDataSetChanged()
            }

        }
    }
}
