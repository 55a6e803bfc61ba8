/*
 * Callback interface that receives the LocalDate of a disabled date that was clicked.
 */
package com.alterio.android.common.widget.calendar.listener;

import org.joda.time.LocalDate;

/**
 * description: 点击不可用日期（日历跟scheme采用）\n
 */

public interface OnClickDisableDateListener {

    void onClickDisableDate(LocalDate localDate);

}
