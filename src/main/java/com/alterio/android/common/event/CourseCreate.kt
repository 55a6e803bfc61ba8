package com.alterio.android.common.event

/**
 * 创建排课事件
 */

class CourseCreate //no-op
