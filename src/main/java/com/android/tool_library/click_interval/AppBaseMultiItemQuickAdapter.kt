package com.android.tool_library.click_interval

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Multi-layout adapter (layouts registered with addItemType) whose item clicks are debounced
 * (see [ClickIntervalExpand]). Subclasses implement convert.
 */
abstract class AppBaseMultiItemQuickAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) :
    BaseMultiItemQuickAdapter<T, K>(data) {

    override fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        super.setOnItemClickListener(listener?.let { ClickIntervalExpand.intervalItemClick(it) })
    }
}
