package com.alterio.android.common.widget.calendar.painter;

import android.content.Context;
import android.view.View;

import com.alterio.android.common.widget.calendar.view.ICalendarView;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * Description: 日历适配器。Supplies the view of each day cell and binds it for the kind of day it
 * shows; the calendar decides which bind method a cell gets.
 */
public abstract class CalendarAdapter {

    /**
     * Description: 创建一个日期格子的 View（每个格子调用一次）
     */
    public abstract View getCalendarItemView(Context context);

    /**
     * Description: 创建放在日期格子后面的背景 View。The default is an empty view.
     */
    public View getCalendarBackgroundView(Context context) {
        return new View(context);
    }

    /**
     * Description: 绑定背景 View。The default does nothing.
     * <p>
     * @param iCalendarView 日历页
     * @param calendarBackgroundView {@link #getCalendarBackgroundView} 创建的 View
     * @param localDate 日历页显示的日期（月视图为当月的日期）
     * @param totalDistance 日历页可滑动（折叠）的总距离
     * @param currentDistance 当前展开的距离；月视图完全展开时等于 totalDistance
     */
    public void onBindCalendarBackgroundView(ICalendarView iCalendarView, View calendarBackgroundView,
                                             LocalDate localDate, int totalDistance, int currentDistance) {
    }

    /**
     * Description: 绑定今天的格子（今天在显示的月份内时）
     */
    public abstract void onBindToadyView(View view, LocalDate localDate, List<LocalDate> selectedDateList);

    /**
     * Description: 绑定显示月份内除今天以外的格子
     */
    public abstract void onBindCurrentMonthOrWeekView(View view, LocalDate localDate, List<LocalDate> selectedDateList);

    /**
     * Description: 绑定上个月、下个月补位的格子
     */
    public abstract void onBindLastOrNextMonthView(View view, LocalDate localDate, List<LocalDate> selectedDateList);

    /**
     * Description: 绑定不可用日期的格子。The default does nothing.
     */
    public void onBindDisableDateView(View view, LocalDate localDate) {
    }
}
