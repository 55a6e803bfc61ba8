package com.alterio.android.common.bean.parent_bean

import com.alterio.android.common.bean.AccountData

/**
 * 反馈详情
 */
data class JavaFeedbackDetailBean(
    val id: Long,
    val accountId: Long,
    val feedbackReply: List<FeedbackReplyBean>,
    val content: String,
    val account: AccountData,
    val createdAt: String

) {
    /** One row of the thread; the detail screen also builds one from the feedback itself. */
    class FeedbackReplyBean(val accountId: Long, val content: String, val account: AccountData?, val createdAt: String)
}
