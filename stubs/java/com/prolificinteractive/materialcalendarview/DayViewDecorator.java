// Stand-in for material-calendarview's DayViewDecorator (the served 1.4.3 needs android.support).
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
