// Stand-in for material-calendarview's CalendarDay (the served 1.4.3 needs android.support, not
// served): one calendar day; month counts from 1 as the app reads it.
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;

public final class CalendarDay {
    private final int year, month, day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    public static CalendarDay today() {
        Calendar c = Calendar.getInstance();
        // Months here run from 1 to 12; the library's 1.x CalendarDay keeps the 0-based month of
        // java.util.Calendar.
        return from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() { return year; }

    public int getMonth() { return month; }

    public int getDay() { return day; }

    @Override public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).year == year && ((CalendarDay) o).month == month
                && ((CalendarDay) o).day == day;
    }

    @Override public int hashCode() { return (year * 12 + month) * 32 + day; }

    @Override public String toString() { return year + "-" + month + "-" + day; }
}
