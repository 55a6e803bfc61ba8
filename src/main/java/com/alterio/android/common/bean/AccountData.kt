/*
 * Holds one account record for a multi-type list adapter, where getItemType always tags it with
 * the account item type constant.
 */
package com.alterio.android.common.bean

import com.alterio.android.common.BASEConstant
import com.chad.library.adapter.base.entity.MultiItemEntity

data class AccountData(
    val id: String,
    val createdAt: String,
    val name: String,
    val mobile: String,
    val role: Int,
    val avatar: String,
    val roleName: String
) : MultiItemEntity {
    override fun getItemType(): Int {
        return BASEConstant.MultiItem.MULTIITEM_ACCOUNT
    }
}
