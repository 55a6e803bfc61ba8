/*
 * Lets a multi-type list adapter pick each row's layout from type.
 */
package com.alterio.android.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Data1(
    val createdAt: String,
    val type: Int
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
