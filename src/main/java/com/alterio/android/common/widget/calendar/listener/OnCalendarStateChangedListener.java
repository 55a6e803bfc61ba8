package com.alterio.android.common.widget.calendar.listener;

import com.alterio.android.common.widget.calendar.enumeration.CalendarState;

/**
 * Description: 日历状态变化监听接口
 * <p>
 *
 */
@SuppressWarnings("unused")
public interface OnCalendarStateChangedListener {

    /**
     * Description: 日历状态改变时调用
     * <p>
     * @param calendarState 展开状态
     */
    void onCalendarStateChange(CalendarState calendarState);

}
