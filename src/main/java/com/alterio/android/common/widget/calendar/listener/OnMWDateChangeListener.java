/*
 * Callback interface for week or month view changes that passes the calendar, a starting date and
 * a list of dates.
 */
package com.alterio.android.common.widget.calendar.listener;

import com.alterio.android.common.widget.calendar.calendar.BaseCalendar;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * description: 周月视图滚动到时，返回的时间(跟BaseCalendar.OnCalendarChangedListener函数不一样多一个周
 *              列表数据，跟CalendarView.OnCalendarSelectListener一样)\n
 */
@SuppressWarnings("unused")
public interface OnMWDateChangeListener {

    /**
     * Unlike OnCalendarChangedListener, this passes no year or month ints, only dates.
     */
    void onMwDateChange(BaseCalendar calendar, LocalDate initialDate, List<LocalDate> selectDayList);

}
