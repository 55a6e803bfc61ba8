/*
 * Shows ListCourseWareBean rows with a single-choice marker. The adapter keeps one selected
 * position. Each row at that position gets the chosen icon, and every other row gets the unchosen
 * one. A tap on a row or a call to setSelect moves that position and rebinds all rows, so only one
 * marker is lit. Callers read it back with getSelect.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.ListCourseWareBean
import com.chad.library.adapter.base.BaseViewHolder

class AddCourseAdapter : AppBaseQuickAdapter<ListCourseWareBean, BaseViewHolder>(R.layout.p_add_course_item) {

    // Position of the single selected item
    private var mSelectPos = 0

    /**
     * While the list is empty the call is ignored. Otherwise it moves the marker.
     */
    fun setSelect(pos: Int) {
        if (data.size > 0) {
            mSelectPos = pos
            notifyDataSetChanged()
        }
    }

    fun getSelect(): Int {
        return mSelectPos
    }

    override fun convert(helper: BaseViewHolder, item: ListCourseWareBean?) {
        val iv_select = helper.getView<ImageView>(R.id.iv_select)
        // mSelectPos starts at 0, so the first row shows as chosen as soon as data is present.
        if (mSelectPos == helper.adapterPosition) {
            iv_select.setImageResource(R.mipmap.xuanzhonga)
        } else {
            iv_select.setImageResource(R.mipmap.weixuanzhonga)
        }
        val ll = helper.getView<LinearLayout>(R.id.ll)
        ll.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so a recycled
            // row reports its current place.
            mSelectPos = helper.adapterPosition
            notifyDataSetChanged()
        }

        if (item != null) {
            val tv = helper.getView<TextView>(R.id.tv)
            tv.text = item.name
        }
    }
}
