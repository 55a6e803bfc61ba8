/*
 * Shows ClassRecordListBean rows with a title, a date, a head count and a clock-in status. The
 * status text and its color are chosen from the isIsClockIn flag.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.tool_library.base.BaseApp
import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.ClassRecordListBean
import com.chad.library.adapter.base.BaseViewHolder

class CousrseListAdapter : AppBaseQuickAdapter<ClassRecordListBean, BaseViewHolder>(R.layout.p_cousrse_list_item) {
    override fun convert(helper: BaseViewHolder, item: ClassRecordListBean?) {
        if (item != null) {
            val tv_title = helper.getView<TextView>(R.id.tv_title)
            tv_title.text = item.name
            val tv_time = helper.getView<TextView>(R.id.tv_time)
            tv_time.text = item.date
            val tv_student_count = helper.getView<TextView>(R.id.tv_student_count)
            // The count is followed by the unit character; for example, numberOfPeople 12 shows as
            // "12人".
            tv_student_count.text = "${item.numberOfPeople}人"
            val tv_status = helper.getView<TextView>(R.id.tv_status)
            // Both branches set the color and the text, because a recycled row would otherwise
            // keep the other state. Colors are resolved through the application context
            // BaseApp.app, so no view context is needed.
            if (item.isIsClockIn) {
                tv_status.setTextColor(ContextCompat.getColor(BaseApp.app, R.color.colorPrimary))
                tv_status.text = "已打卡"
            } else {
                tv_status.setTextColor(ContextCompat.getColor(BaseApp.app, R.color.c4c5cc))
                tv_status.text = "未打卡"
            }
        }
    }
}
