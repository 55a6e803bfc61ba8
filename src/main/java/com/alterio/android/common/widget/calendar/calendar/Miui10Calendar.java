package com.alterio.android.common.widget.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Description: 月历控件（布局中使用）。All behaviour is in {@link BaseCalendar}: one month page,
 * arrow navigation, single selection; no swipe and no month/week folding.
 */
public class Miui10Calendar extends BaseCalendar {

    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
