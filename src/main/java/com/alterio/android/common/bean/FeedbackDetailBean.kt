package com.alterio.android.common.bean

/**
 * 反馈详情
 */
data class FeedbackDetailBean(
    val id: Long,
    val feedbackReply: List<FeedbackOtherData>,
    val content: String,
    val account: AccountData,
    val createdAt: String

) {
}
