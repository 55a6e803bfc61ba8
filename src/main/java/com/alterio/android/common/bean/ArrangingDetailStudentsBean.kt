/*
 * Immutable, serializable record of one student's entry on a course, with course, shop, teacher
 * and class-time values held as strings, plus a list of file ids and two integer codes.
 */
package com.alterio.android.common.bean

import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if the list object passed as fileId is itself
 * serializable at runtime.
 */
data class ArrangingDetailStudentsBean (val  courseId: String,
                                        val  courseName: String,
                                        val  fileId: List<String>,
                                        val  id: String,
                                        val  residueClass: String,
                                        val  shopId: String,
                                        val  signTime: String,
                                        val  studentId: String,
                                        val  studentName: String,
                                        val  teacherId: String,
                                        val  teacherName: String,
                                        val  totalClassTime: String,
         val  studentType: Int,
         val  studentStatus: Int): Serializable
