package com.alterio.android.common.widget.calendar.utils;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import com.alterio.android.common.widget.calendar.entity.CalendarDate;
import com.alterio.android.common.widget.calendar.entity.Lunar;

import java.util.Calendar;

import org.joda.time.LocalDate;

/**
 * Description: 日历工具类。The lunar date comes from ICU's {@link ChineseCalendar} (API 24+).
 */
public final class CalendarUtil {

    private static final String[] LUNAR_MONTHS = {
            "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** ICU's extended Chinese year 1 is 2637 BCE, so Gregorian year = extended year - 2637. */
    private static final int CHINESE_EPOCH_OFFSET = 2637;

    private CalendarUtil() {
    }

    /**
     * Description: 得到包含农历的日期。Only the lunar year, month, day, leap flag and their texts are
     * filled; holidays, solar terms, era and zodiac are left null.
     * <p>
     * @param localDate 公历日期
     * @return CalendarDate whose {@code lunar.lunarOnDrawStr} is the text to draw in a day cell: the
     *         month name (e.g. 正月, 闰四月) on a lunar month's first day, otherwise the day name (e.g. 初五, 廿三)
     */
    public static CalendarDate getCalendarDate(LocalDate localDate) {
        // The day is taken as midnight UTC, and converted by a calendar in the same zone, so the
        // device's time zone cannot shift it to a neighbouring day.
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(localDate.getYear(), localDate.getMonthOfYear() - 1, localDate.getDayOfMonth());
        ChineseCalendar chinese = new ChineseCalendar(TimeZone.GMT_ZONE);
        chinese.setTimeInMillis(utc.getTimeInMillis());

        Lunar lunar = new Lunar();
        lunar.lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - CHINESE_EPOCH_OFFSET;
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        lunar.isLeap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        lunar.lunarMonthStr = (lunar.isLeap ? "闰" : "") + LUNAR_MONTHS[lunar.lunarMonth - 1];
        lunar.lunarDayStr = lunarDayName(lunar.lunarDay);
        lunar.lunarOnDrawStr = lunar.lunarDay == 1 ? lunar.lunarMonthStr : lunar.lunarDayStr;

        CalendarDate calendarDate = new CalendarDate();
        calendarDate.localDate = localDate;
        calendarDate.lunar = lunar;
        return calendarDate;
    }

    /** 初一…初十, 十一…十九, 二十, 廿一…廿九, 三十. */
    private static String lunarDayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        } else if (day < 20) {
            return "十" + DIGITS[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }
}
