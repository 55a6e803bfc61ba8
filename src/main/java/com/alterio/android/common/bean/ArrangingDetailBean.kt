/*
 * Groups one arranging's course, its mutable student list and the teacher name.
 */
package com.alterio.android.common.bean

data class ArrangingDetailBean(
    val arranging: CourseBean,
    val students: MutableList<ArrangingDetailStudentsBean>,
    val teacherName: String
)
