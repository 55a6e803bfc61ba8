package com.alterio.android.common.event

/**
 * 选择school
 */

class SelectSchoolEvent(val shopId: Long)
