package com.alterio.android.common.bean

/**
 * 反馈列表
 */
data class FeedbackListBean(
    val id: Long,
    val account: AccountData,
    val content: String,
    val feedbackTypeName: String,
    val createdAt: String
) {

}
