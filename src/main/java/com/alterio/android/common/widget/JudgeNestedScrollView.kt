package com.alterio.android.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * The outer scroll of a detail screen with a sticky tab strip. Once the strip reaches the top the
 * screen calls setNeedScroll(false), and touches go to the list under the tabs instead.
 */
class JudgeNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    private var mNeedScroll = true

    fun setNeedScroll(needScroll: Boolean) {
        mNeedScroll = needScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = mNeedScroll && super.onInterceptTouchEvent(ev)
}
