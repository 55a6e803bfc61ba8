package com.alterio.android.common.bean

/**
 * @Description: 学生列表
 */
data class StudentListData(
    val studentId: String,//学生ID
    val studentName: String,//学生名字
    val teacherName: String,//授课老师名字
    val teacherId: String,//授课老师ID
    val courseId: String,//课程ID
    val totalClassTime: String,//总课时
    val shopId: String,//消课门店ID
    val residueClass: String,//剩余课时/次数
    val courseName: String,//课程名字
    var signTime: String,
)
