/*
 * Plain serializable holder that pairs one Joda LocalDate with its lunar date and with its solar
 * holiday, lunar holiday and solar term names as strings.
 */
package com.alterio.android.common.widget.calendar.entity;

import java.io.Serializable;

import org.joda.time.LocalDate;

/**
 * Description:自定义日期格式\n
 */
@SuppressWarnings("unused")
public class CalendarDate implements Serializable {
    public LocalDate localDate;//joda的时间格式
    public Lunar lunar;//农历
    public String solarHoliday;//阳历节日
    public String lunarHoliday;//阴历节日
    public String solarTerm;//节气
}
