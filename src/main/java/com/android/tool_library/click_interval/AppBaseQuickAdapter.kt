package com.android.tool_library.click_interval

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Single-layout adapter whose item clicks are debounced (see [ClickIntervalExpand]).
 * Subclasses implement convert.
 */
abstract class AppBaseQuickAdapter<T, K : BaseViewHolder>(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<T, K>(layoutResId) {

    override fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        super.setOnItemClickListener(listener?.let { ClickIntervalExpand.intervalItemClick(it) })
    }
}
