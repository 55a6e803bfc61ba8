package com.alterio.android.common.widget.calendar.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterio.android.common.widget.calendar.enumeration.CalendarType;
import com.alterio.android.common.widget.calendar.listener.OnCalendarChangedListener;
import com.alterio.android.common.widget.calendar.painter.CalendarAdapter;
import com.alterio.android.common.widget.calendar.view.ICalendarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Description: 单选月历。A header with the year/month and prev/next arrows, a row of weekday names
 * (Sunday first) and one month page whose day cells come from a {@link CalendarAdapter}.
 * <p>
 * One day is selected at a time, today at start. Tapping a day selects it (a day of the previous or
 * next month also moves to that month); an arrow moves to that month and selects today if it is in
 * it, else the 1st. Every selection is reported to the {@link OnCalendarChangedListener}, and the
 * start selection is reported once, posted, after the listener is set.
 */
public abstract class BaseCalendar extends LinearLayout {

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView titleView;
    private final MonthPage monthPage;
    private CalendarAdapter calendarAdapter;
    private OnCalendarChangedListener onCalendarChangedListener;
    private LocalDate selectedDate;
    /** The 1st of the shown month. */
    private LocalDate monthDate;
    private boolean initialSelectionReported;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedDate = LocalDate.now();
        monthDate = selectedDate.withDayOfMonth(1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(newArrow("<", -1), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = newText(16, Color.BLACK);
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(newArrow(">", 1), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekBar = new LinearLayout(context);
        for (String name : WEEKDAYS) {
            TextView day = newText(13, Color.GRAY);
            day.setPadding(0, dp(4), 0, dp(4));
            day.setText(name);
            weekBar.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthPage = new MonthPage(context);
        addView(monthPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateTitle();
    }

    /**
     * Description: 设置适配器，并用它重建日期格子
     */
    public void setCalendarAdapter(CalendarAdapter calendarAdapter) {
        this.calendarAdapter = calendarAdapter;
        monthPage.build();
    }

    /**
     * Description: 设置选中日期变化的监听。The start selection (today) is reported to it once, posted
     * to the main thread so that the caller's own setup (e.g. the rest of onCreate) runs first.
     */
    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        this.onCalendarChangedListener = onCalendarChangedListener;
        if (onCalendarChangedListener != null && !initialSelectionReported) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!initialSelectionReported) {
                    notifyCalendarChanged();
                }
            });
        }
    }

    /**
     * Description: 是否为不可用日期（不可选，用 onBindDisableDateView 绑定）。No date is disabled here.
     */
    protected boolean isDisabledDate(LocalDate localDate) {
        return false;
    }

    private void selectDate(LocalDate localDate) {
        if (isDisabledDate(localDate)) {
            return;
        }
        selectedDate = localDate;
        showMonth(localDate.withDayOfMonth(1));
        notifyCalendarChanged();
    }

    private void moveMonth(int months) {
        LocalDate first = monthDate.plusMonths(months);
        LocalDate today = LocalDate.now();
        LocalDate target = isSameMonth(today, first) ? today : first;
        if (isDisabledDate(target)) {
            showMonth(first);
        } else {
            selectDate(target);
        }
    }

    /** Rebuilds the page for another month, or only rebinds the cells for the same month. */
    private void showMonth(LocalDate first) {
        if (first.equals(monthDate)) {
            monthPage.notifyCalendarView();
        } else {
            monthDate = first;
            updateTitle();
            monthPage.build();
        }
    }

    private void notifyCalendarChanged() {
        if (onCalendarChangedListener != null) {
            initialSelectionReported = true;
            onCalendarChangedListener.onCalendarChange(this, monthDate.getYear(), monthDate.getMonthOfYear(), selectedDate);
        }
    }

    private void updateTitle() {
        titleView.setText(monthDate.getYear() + "年" + monthDate.getMonthOfYear() + "月");
    }

    private TextView newArrow(String text, final int months) {
        TextView arrow = newText(18, Color.DKGRAY);
        arrow.setText(text);
        arrow.setPadding(dp(16), dp(8), dp(16), dp(8));
        arrow.setOnClickListener(v -> moveMonth(months));
        return arrow;
    }

    private TextView newText(float sizeSp, int color) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static boolean isSameMonth(LocalDate a, LocalDate b) {
        return a.getYear() == b.getYear() && a.getMonthOfYear() == b.getMonthOfYear();
    }

    /**
     * The page of the shown month: the adapter's background view behind rows of 7 day cells, from
     * the Sunday on or before the 1st to the Saturday on or after the last day.
     */
    private class MonthPage extends FrameLayout implements ICalendarView {
        private final List<LocalDate> dateList = new ArrayList<>();
        private final List<View> cellList = new ArrayList<>();
        private LinearLayout grid;
        private View backgroundView;
        /** Set by updateSlideDistance; -1 means fully expanded (the only state without folding). */
        private int slideDistance = -1;

        MonthPage(Context context) {
            super(context);
        }

        /** Creates the background and cells for the shown month, then binds them. */
        void build() {
            removeAllViews();
            dateList.clear();
            cellList.clear();
            grid = null;
            backgroundView = null;
            if (calendarAdapter == null) {
                return;
            }
            LocalDate start = monthDate.minusDays(monthDate.getDayOfWeek() % 7);
            int rows = (monthDate.getDayOfWeek() % 7 + monthDate.dayOfMonth().getMaximumValue() + 6) / 7;

            backgroundView = calendarAdapter.getCalendarBackgroundView(getContext());
            addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            grid = new LinearLayout(getContext());
            grid.setOrientation(VERTICAL);
            for (int r = 0; r < rows; r++) {
                LinearLayout row = new LinearLayout(getContext());
                for (int c = 0; c < 7; c++) {
                    final LocalDate date = start.plusDays(r * 7 + c);
                    View cell = calendarAdapter.getCalendarItemView(getContext());
                    cell.setOnClickListener(v -> selectDate(date));
                    row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                    dateList.add(date);
                    cellList.add(cell);
                }
                grid.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            notifyCalendarView();
        }

        private void bindBackground() {
            if (backgroundView == null) {
                return;
            }
            int rowHeight = grid.getChildCount() > 0 ? grid.getChildAt(0).getHeight() : 0;
            int totalDistance = Math.max(0, getHeight() - rowHeight);
            int currentDistance = slideDistance < 0 ? totalDistance : Math.min(slideDistance, totalDistance);
            calendarAdapter.onBindCalendarBackgroundView(this, backgroundView, getPivotDate(), totalDistance, currentDistance);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The distances depend on the laid-out height; rebind after this layout pass.
            post(this::bindBackground);
        }

        @Override
        public void notifyCalendarView() {
            List<LocalDate> selectedList = Collections.singletonList(selectedDate);
            LocalDate today = LocalDate.now();
            for (int i = 0; i < cellList.size(); i++) {
                View cell = cellList.get(i);
                LocalDate date = dateList.get(i);
                if (isDisabledDate(date)) {
                    calendarAdapter.onBindDisableDateView(cell, date);
                } else if (!isSameMonth(date, monthDate)) {
                    calendarAdapter.onBindLastOrNextMonthView(cell, date, selectedList);
                } else if (date.equals(today)) {
                    calendarAdapter.onBindToadyView(cell, date, selectedList);
                } else {
                    calendarAdapter.onBindCurrentMonthOrWeekView(cell, date, selectedList);
                }
            }
            bindBackground();
        }

        @Override
        public List<LocalDate> getCurrentDateList() {
            return dateList;
        }

        @Override
        public List<LocalDate> getCurrentSelectDateList() {
            List<LocalDate> list = new ArrayList<>();
            if (dateList.contains(selectedDate)) {
                list.add(selectedDate);
            }
            return list;
        }

        @Override
        public void updateSlideDistance(int slidingDistance) {
            slideDistance = slidingDistance;
            bindBackground();
        }

        @Override
        public LocalDate getFirstDate() {
            return monthDate;
        }

        /** The selected day if it is in the shown month, else the 1st. */
        @Override
        public LocalDate getPivotDate() {
            return isSameMonth(selectedDate, monthDate) ? selectedDate : monthDate;
        }

        @Override
        public LocalDate getMiddleLocalDate() {
            return dateList.isEmpty() ? monthDate : dateList.get(dateList.size() / 2);
        }

        @Override
        public int getPivotDistanceFromTop() {
            return getDistanceFromTop(getPivotDate());
        }

        /** The top of the row holding the date, in px from the top of the page (0 if not shown). */
        @Override
        public int getDistanceFromTop(LocalDate pivotDate) {
            int index = dateList.indexOf(pivotDate);
            return index < 0 || grid == null ? 0 : grid.getChildAt(index / 7).getTop();
        }

        @Override
        public CalendarType getCalendarType() {
            return CalendarType.MONTH;
        }

        @Override
        public LocalDate getPagerInitialDate() {
            return monthDate;
        }
    }
}
