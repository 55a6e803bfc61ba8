package com.alterio.android.common.bean

/**
 * 返回结果
 *
 * */
data class LocalResult(val code: Long, val msg: String)
