package com.alterio.android.common.widget.calendar.view;

import com.alterio.android.common.widget.calendar.enumeration.CalendarType;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * description: 日历公共属性接口\n
 */
@SuppressWarnings("unused")
public interface ICalendarView {

    /**
     * Description: 通知绘制日历
     * <p>
     */
    void notifyCalendarView();

    /**
     * Description: 得到所有日历时间
     * <p>
     * @return List list
     */
    List<LocalDate> getCurrentDateList();

    /**
     * Description: 得到所有选中的时间
     * <p>
     * @return List list
     */
    List<LocalDate> getCurrentSelectDateList();

    /**
     * 更新滑动距离
     * @param slidingDistance 滑动距离
     */
    void updateSlideDistance(int slidingDistance);

    /**
     * 获取第一个时间(当FirstDayOfWeekStatus为周一时，周视图以每个月第一周的周一为开始，周日时，周视图以每个月的1号开始)
     * @return LocalDate
     */
    LocalDate getFirstDate();

    /**
     * 获取pivotDate
     * @return LocalDate
     */
    LocalDate getPivotDate();

    /**
     * 获取中间的数据
     * @return LocalDate
     */
    LocalDate getMiddleLocalDate();

    /**
     * 判断pivotDate在日历的第几行（周视图和月视图）
     * @return int
     */
    int getPivotDistanceFromTop();

    /**
     * 获取pivotDate到日历顶部的距离
     * @param pivotDate pivotDate
     * @return int
     */
    int getDistanceFromTop(LocalDate pivotDate);

    /**
     * 获取日历类型
     * @return CalendarType
     */
    CalendarType getCalendarType();

    LocalDate getPagerInitialDate();
}
