/*
 * Lists leave requests with a fixed avatar, a status-name line, a teacher-and-time line, and a
 * colored status label chosen by the numeric leaveStatus.
 */
package com.alterio.android.aiparent.child.adapter

import android.graphics.Color
import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.LeaveListBean
import com.chad.library.adapter.base.BaseViewHolder

class LeaveAdapter() : AppBaseQuickAdapter<LeaveListBean, BaseViewHolder>(R.layout.p_leave_item) {
    override fun convert(helper: BaseViewHolder, item: LeaveListBean?) {

        helper.getView<PImageView>(com.telnelor.aiparent.R.id.iv_head)
            .setImageURI("https://assets.example/default-avatar/11")

        val tv_child_name = helper.getView<TextView>(R.id.tv_child_name)
        // The child-name view shows the item's leaveStatusName.
        tv_child_name.text = item?.leaveStatusName

        val tv_info = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_info)
        // Both values go into a single string, with spaces between the teacher part and the time
        // part.
        tv_info.text = "老师:${item?.teacherName}   时间:${item?.classTime}"

        val tv_status = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_status)
        // Status 0 shows red 未处理, 1 shows grey 已拒绝 and 2 shows orange 已同意. A null item or any
        // other code changes neither the text nor the color, so a recycled row keeps what it
        // showed before.
        when(item?.leaveStatus){
            0 ->{
                tv_status.setTextColor(Color.parseColor("#FF1616"))
                tv_status.text = "未处理"
            }
            1 ->{
                tv_status.setTextColor(Color.parseColor("#C4C5CC"))
                tv_status.text = "已拒绝"
            }
            2 ->{
                tv_status.setTextColor(Color.parseColor("#FF6B31"))
                tv_status.text = "已同意"
            }
        }
    }
}
