/*
 * Carries one leave-request row: student, class arrangement and time, teacher, reason, status code
 * with display name, and the teacher's reply.
 */
package com.alterio.android.common.bean

/**
 * withdraw is the only var, so it can change on an existing row while every other field stays
 * fixed.
 */
data class LeaveListBean(
    val arrangingId: Long,
    val arrangingName: String,
    val classTime: String,
    val id: Long,
    val leaveReason: String,
    val leaveStatus: Int,
    val leaveStatusName: String,
    val studentId: Long,
    val studentName: String,
    val teacherName: String,
    val teacherReply: String,
    var withdraw: Int
)
