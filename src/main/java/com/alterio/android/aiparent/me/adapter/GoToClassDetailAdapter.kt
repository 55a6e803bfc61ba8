/*
 * Shows a plain list of strings, one per row, in the R.id.tv_name text view.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.chad.library.adapter.base.BaseViewHolder

class GoToClassDetailAdapter : AppBaseQuickAdapter<String, BaseViewHolder>(R.layout.p_go_to_class_detail_item) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null entry leaves the row's text as it was last bound.
        if (item != null) {
            val tv_name = helper.getView<TextView>(R.id.tv_name)
            tv_name.text = item
        }
    }
}
