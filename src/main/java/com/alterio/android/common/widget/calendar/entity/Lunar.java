/*
 * Plain serializable record of a lunar date: the numeric year, month and day, their display
 * strings, era and zodiac text, leap-month data, and the text drawn into a calendar cell.
 */
package com.alterio.android.common.widget.calendar.entity;

import java.io.Serializable;

/**
 * Description:农历\n
 */
@SuppressWarnings("unused")
public class Lunar implements Serializable {
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public String lunarMonthStr;
    public String lunarDayStr;
    public String lunarYearStr;
    public String chineseEra;//干支
    public String animals;//生肖
    public int leapMonth;//闰字编码 \u95f0
    public boolean isLeap;//闰字编码 \u95f0
    public String lunarOnDrawStr;//绘制到日历上的
}
