/*
 * While mCanScroll is false both touch overrides return false, so drags are neither intercepted
 * nor turned into page moves.
 */
package com.alterio.android.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be switched off, leaving page changes to setCurrentItem.
 */
class FixedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var mCanScroll = true

    fun setCanScroll(canScroll: Boolean) {
        mCanScroll = canScroll
    }

    /**
     * && short-circuits: with scrolling off, super is never called, so ViewPager sees no touch at
     * all.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = mCanScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = mCanScroll && super.onTouchEvent(ev)
}
