package com.alterio.android.common.widget.calendar.listener;

import com.alterio.android.common.widget.calendar.calendar.BaseCalendar;

import org.joda.time.LocalDate;

/**
 * Description: 点击选择日历事件
 * <p>
 *
 */
@SuppressWarnings("unused")
public interface OnCalendarChangedListener {

    /**
     * Description: 当月使用
     * <p>
     * @param calendarView  日历控件
     * @param year year
     * @param month month
     * @param localDate 现在时间
     */
    void onCalendarChange(BaseCalendar calendarView, int year, int month, LocalDate localDate);

}
