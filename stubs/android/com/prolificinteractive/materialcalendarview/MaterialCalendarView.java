/*
 * Stand-in for material-calendarview (Maven Central serves only 1.4.x, which lacks members the app
 * calls and counts months from 0): a month grid whose days can be tapped and selected, paged by
 * month, with decorators applied. Months run 1-12 as the app counts them.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Rebuilds the title and the whole grid of TextViews after each change of selection, decorators,
 * color or month. Unlike the library it has no swipe pager, and it marks the selected day with a
 * square fill rather than a circle.
 */
public class MaterialCalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout topbar;
    private final ImageView previous;
    private final ImageView next;
    private final TextView title;
    private final GridLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private OnDateSelectedListener selectedListener;
    private OnDateChangedListener changedListener;
    private OnMonthChangedListener monthListener;
    private CalendarDay shownMonth = CalendarDay.today();
    private CalendarDay selected;
    private int selectionColor = Color.GRAY;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topbar = new LinearLayout(context);
        previous = new ImageView(context);
        next = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        topbar.addView(previous);
        topbar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topbar.addView(next);
        previous.setOnClickListener(v -> page(-1));
        next.setOnClickListener(v -> page(1));
        addView(topbar);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        changedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setPrevious(Drawable drawable) {
        previous.setImageDrawable(drawable);
    }

    public void setNext(Drawable drawable) {
        next.setImageDrawable(drawable);
    }

    public void setAllowClickDaysOutsideCurrentMonth(boolean allow) {
        // only the shown month's days are drawn, so there is nothing outside it to tap
    }

    public void setTopbarVisible(boolean visible) {
        topbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSelectedDate(CalendarDay day) {
        selected = day;
        if (day != null) shownMonth = day;
        render();
    }

    public void clearSelection() {
        selected = null;
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void removeDecorator(DayViewDecorator decorator) {
        decorators.remove(decorator);
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    public void invalidateDecorators() {
        render();
    }

    /** Taps a day of the shown month, as a finger does. */
    public void selectDay(CalendarDay day) {
        selected = day;
        render();
        if (selectedListener != null) selectedListener.onDateSelected(this, day, true);
        if (changedListener != null) changedListener.onDateChanged(this, day, true);
    }

    /**
     * Months change only through the arrow taps. Calendar carries the year over, so paging
     * December by +1 gives January of the next year, and the listener gets its first day.
     */
    private void page(int months) {
        Calendar c = Calendar.getInstance();
        c.set(shownMonth.getYear(), shownMonth.getMonth() - 1, 1);
        c.add(Calendar.MONTH, months);
        shownMonth = CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
        render();
        if (monthListener != null) monthListener.onMonthChanged(this, shownMonth);
    }

    private void render() {
        if (grid == null) return;
        title.setText(shownMonth.getYear() + "年" + shownMonth.getMonth() + "月");
        grid.removeAllViews();
        for (String w : WEEK) grid.addView(cell(w));
        Calendar c = Calendar.getInstance();
        c.set(shownMonth.getYear(), shownMonth.getMonth() - 1, 1);
        for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) grid.addView(cell(""));
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            CalendarDay day = CalendarDay.from(shownMonth.getYear(), shownMonth.getMonth(), d);
            TextView tv = cell(String.valueOf(d));
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) decorator.decorate(facade);
            }
            // The selection fill replaces any background a decorator set for the same day, so a
            // decorated day shows only the selection color while selected.
            if (day.equals(selected)) {
                tv.setBackground(new ColorDrawable(selectionColor));
            } else if (facade.background != null) {
                tv.setBackground(facade.background);
            }
            tv.setOnClickListener(v -> selectDay(day));
            grid.addView(tv);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        tv.setLayoutParams(lp);
        return tv;
    }
}
