/*
 * Has the same fields as FeedbackData; only the reported item type, MULTIITEM_FEEDBACK_OTHER,
 * differs, so an adapter can show these rows differently.
 */
package com.alterio.android.common.bean

import com.alterio.android.common.BASEConstant
import com.chad.library.adapter.base.entity.MultiItemEntity

data class FeedbackOtherData(
    val content: String, val account: AccountData?,
    val createdAt: String
) : MultiItemEntity {
    override fun getItemType() = BASEConstant.MultiItem.MULTIITEM_FEEDBACK_OTHER
}
