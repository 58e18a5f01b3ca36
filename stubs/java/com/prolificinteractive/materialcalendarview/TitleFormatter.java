// Stand-in for material-calendarview's TitleFormatter (the served 1.4.3 needs android.support).
package com.prolificinteractive.materialcalendarview;

public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
