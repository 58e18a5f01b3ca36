// Stand-in for material-calendarview's DayViewFacade (the served 1.4.3 needs android.support):
// collects what decorators ask for one day cell.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

public class DayViewFacade {
    boolean daysDisabled;
    Drawable background;

    public void setDaysDisabled(boolean disabled) { daysDisabled = disabled; }

    public void setBackgroundDrawable(Drawable drawable) { background = drawable; }
}
