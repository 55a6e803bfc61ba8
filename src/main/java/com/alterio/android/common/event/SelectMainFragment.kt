package com.alterio.android.common.event

/**
 * 选择主界面fragment
 */

class SelectMainFragment(val pos: Int)
