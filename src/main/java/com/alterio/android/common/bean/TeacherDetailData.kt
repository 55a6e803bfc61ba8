package com.alterio.android.common.bean

/**
 * 教练记录
 */
data class TeacherDetailData(
    val mobile: String,//电话
    val name: String,//姓名
    val saleNum: String,//销售数量
    val studentNum: String,//学员数量
)
