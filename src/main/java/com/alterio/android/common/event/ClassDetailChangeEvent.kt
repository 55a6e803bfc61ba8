package com.alterio.android.common.event

/**
 * 课程详情发生变化
 */

class ClassDetailChangeEvent //no-op
