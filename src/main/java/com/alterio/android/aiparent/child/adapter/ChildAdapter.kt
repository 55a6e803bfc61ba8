/*
 * Binds each student row in a list from a StudentData item: a fixed avatar, the name, the
 * remaining lesson count, the course name and the registration date. Every field is read through
 * item?, so a null item still binds the row.
 */
package com.alterio.android.aiparent.child.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.StudentData
import com.chad.library.adapter.base.BaseViewHolder

class ChildAdapter() : AppBaseQuickAdapter<StudentData, BaseViewHolder>(R.layout.p_item_child) {
    override fun convert(helper: BaseViewHolder, item: StudentData?) {

        // Every row loads the same fixed avatar URL, whatever the item holds.
        helper.getView<PImageView>(com.telnelor.aiparent.R.id.iv_head).setImageURI("https://assets.example/default-avatar/11")

        val tv_name = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_name)
        // A null item sets null text, which a TextView shows as empty.
        tv_name.text = item?.name

        val tv_course_count = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_course_count)
        tv_course_count.text = "剩余${item?.residueClass?.toInt()}节课时"

        val tv_course_name = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_course_name)
        tv_course_name.text = item?.courseName

        val tv_time = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_time)
        tv_time.text = item?.registrationDate
    }
}
