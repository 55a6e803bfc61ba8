package com.alterio.android.common.widget.calendar.enumeration;

import java.io.Serializable;

/**
 * Description: 日历的展开状态（月视图 / 周视图）\n
 */
@SuppressWarnings("unused")
public enum CalendarState implements Serializable {
    /**月视图*/
    MONTH,
    /**周视图*/
    WEEK
}
