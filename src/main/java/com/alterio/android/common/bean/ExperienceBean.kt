package com.alterio.android.common.bean

// 体验列表
data class ExperienceBean(
    val parentName: String,
    val parentMobile: String,
    val studentName: String,
    val age: Int,
    val id: String
)
