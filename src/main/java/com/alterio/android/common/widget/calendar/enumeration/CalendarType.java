package com.alterio.android.common.widget.calendar.enumeration;

import java.io.Serializable;

/**
 * Description:日历的样子\n
 */
@SuppressWarnings("unused")
public enum CalendarType implements Serializable {
    /**月*/
    MONTH,
    /**周*/
    WEEK
}
