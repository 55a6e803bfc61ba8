/*
 * Immutable detail record for one child that combines course progress strings with a nested
 * student record, its parents and a list of file ids.
 */
package com.alterio.android.common.bean

data class ChildDetailData (val  courseName: String,
                            val  residueClass: String,
                            val  lastClassTime: String,
                            val  totalClassTime: String,
                            val  student : StudentData,
                            val  parents : List<Parent1Data>,
                            val  fileId : List<String>)
