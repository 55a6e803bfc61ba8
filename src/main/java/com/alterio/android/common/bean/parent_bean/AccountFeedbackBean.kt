package com.alterio.android.common.bean.parent_bean

import com.alterio.android.common.bean.AccountData

/**
 * 反馈列表
 */
data class AccountFeedbackBean(
    val id: Long,
    val account: AccountData,
    val content: String,
    val feedbackTypeName: String,
    val createdAt: String
) {

}
