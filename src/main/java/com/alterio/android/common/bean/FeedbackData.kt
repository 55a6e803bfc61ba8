/*
 * Holds one feedback message with its nullable account and creation time, and reports
 * MULTIITEM_FEEDBACK so a multi-type adapter can choose its layout.
 */
package com.alterio.android.common.bean

import com.alterio.android.common.BASEConstant
import com.chad.library.adapter.base.entity.MultiItemEntity

data class FeedbackData(
    val content: String, val account: AccountData?,
    val createdAt: String
) : MultiItemEntity {
    override fun getItemType() = BASEConstant.MultiItem.MULTIITEM_FEEDBACK
}
