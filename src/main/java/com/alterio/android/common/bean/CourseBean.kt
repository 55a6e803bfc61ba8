/*
 * Groups a course entry's identifiers, names, lecturer and substitute teacher fields and two Long
 * times into one immutable value.
 */
package com.alterio.android.common.bean

data class CourseBean(
    val attendStudentNum: String,
    val courseId: Long,
    val courseName: String,
    val id: Long,
    val lecturerId: String,
    val lecturerTeacherName: String,
    val name: String,
    val quittingTime: Long,
    val schoolTime: Long,
    val shopId: String,
    val substituteTeacherId: String,
    val substituteTeacherName: String
)
