/* Stand-in for material-calendarview: a tapped day, in the older listener's form. */
package com.prolificinteractive.materialcalendarview;

public interface OnDateChangedListener {
    void onDateChanged(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
