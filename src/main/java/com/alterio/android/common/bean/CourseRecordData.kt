/*
 * Holds one record's ids, statuses, teacher name, images, content and time fields.
 */
package com.alterio.android.common.bean

import java.util.ArrayList

/**
 * copy() keeps the same imgId list instance.
 */
data class CourseRecordData(
    val arrangingId: String,
    val arrangingName: String,
    val id: String,
    val studentId: String,
    val studentStatus: String,
    val recordStatusName: String,
    val recordStatus: Int,
    val teacherName: String,
    val imgId: ArrayList<String>,
    val content: String,
    val date: String,
    val hour: String
)
