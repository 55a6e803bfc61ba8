/*
 * Shows course details as a two-kind list. Items of type 0 render as a header showing valueRight,
 * and items of type 1 render as a row showing valueLeft beside valueRight. The adapter starts with
 * no data, so items are supplied after construction.
 */
package com.alterio.android.aiparent.child.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseMultiItemQuickAdapter
import com.alterio.android.aiparent.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class CourseDetailAdapter() : AppBaseMultiItemQuickAdapter<CourseDetailAdapter.CourseDetailAdapterBean, BaseViewHolder>(null){

    /**
     * These registrations map each value returned by getItemType to a layout, so the type numbers
     * here must match the ones used in convert and in the beans.
     */
    init {
        addItemType(0, R.layout.p_course_detail_head_item)
        addItemType(1, R.layout.p_course_detail_item)
    }

    /**
     * A null item or any type other than 0 or 1 binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: CourseDetailAdapterBean?) {
        item?.let {
            when(it.type){
                0 ->{
                    val tv_title = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_title)
                    tv_title.text = it.valueRight
                }
                1 ->{
                    val tv_name = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_name)
                    tv_name.text = it.valueLeft

                    val tv_detail = helper.getView<TextView>(R.id.tv_detail)
                    tv_detail.text = it.valueRight
                }
            }
        }

    }


    /**
     * Each bean's type is returned as its item type, which picks the layout registered in init. A
     * header bean leaves valueLeft unused.
     */
    class CourseDetailAdapterBean(val type: Int, val valueLeft: String,val valueRight: String) : MultiItemEntity {
        override fun getItemType(): Int {
           return type
        }
    }
}
