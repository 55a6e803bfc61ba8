package com.alterio.android.common.widget.calendar.listener;

import com.alterio.android.common.widget.calendar.calendar.BaseCalendar;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * Description: 点击选择日历事件
 * <p>
 *
 */
@SuppressWarnings("unused")
public interface OnCalendarMultipleChangedListener {
    /**
     * Description: 当月使用
     * <p>
     * @param calendarView 日历控件
     * @param year year
     * @param month month
     * @param localDate 多选状态的时间
     * @param unLocalDate 多选未选中状态的时间
     */
    void onCalendarChange(BaseCalendar calendarView, int year, int month, List<LocalDate> localDate, List<LocalDate> unLocalDate);
}
