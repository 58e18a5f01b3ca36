// Stand-in for singlerowcalendar (not served): told when the shown week/month/year or the
// selection changes.
package com.michalsvec.singlerowcalendar.calendar;

import java.util.Date;

public interface CalendarChangesObserver {
    void whenWeekMonthYearChanged(String weekNumber, String monthNumber, String monthName, String year, Date date);

    void whenSelectionChanged(boolean isSelected, int position, Date date);
}
