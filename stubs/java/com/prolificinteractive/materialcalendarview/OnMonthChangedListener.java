// Stand-in for material-calendarview's OnMonthChangedListener (the served 1.4.3 needs android.support).
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
