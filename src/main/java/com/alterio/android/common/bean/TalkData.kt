package com.alterio.android.common.bean

import java.io.Serializable

/**
 * 洽谈记录
 */
data class TalkData(
    val createAt: String,//洽谈时间
    val customerId: Long,
    val employeeId: Long,
    val information: String,//洽谈内容
    val talkMode: Int,//洽谈方式
    val talkModeName: String,//洽谈方式名字
    ) : Serializable
