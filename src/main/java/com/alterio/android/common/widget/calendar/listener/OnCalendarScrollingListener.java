/*
 * Callback interface that reports a calendar scroll as a single float offset.
 */
package com.alterio.android.common.widget.calendar.listener;

/**
 * Description: 滚动事件
 * <p>
 *
 */
@SuppressWarnings("unused")
public interface OnCalendarScrollingListener {

    void onCalendarScrolling(float offset);

}
