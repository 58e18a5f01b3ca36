// Stand-in for singlerowcalendar's SingleRowCalendar (not served): a horizontal strip of days from
// pastDaysCount days before today to futureDaysCount days after it, scrolled to initialPositionIndex.
// One day at a time is selected (when the selection manager allows it); scrolling to another
// week/month/year tells the changes observer, with the first shown day.
package com.michalsvec.singlerowcalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.michalsvec.singlerowcalendar.selection.CalendarSelectionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SingleRowCalendar extends RecyclerView {
    private CalendarViewManager calendarViewManager;
    private CalendarChangesObserver calendarChangesObserver;
    private CalendarSelectionManager calendarSelectionManager;
    private int futureDaysCount = 30;
    private int pastDaysCount;
    private boolean includeCurrentDate = true;
    private int initialPositionIndex;
    private final List<Date> dates = new ArrayList<>();
    private String shownPeriod;
    int selectedPosition = NO_POSITION;

    public SingleRowCalendar(@NonNull Context context) {
        this(context, null);
    }

    public SingleRowCalendar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarViewManager getCalendarViewManager() { return calendarViewManager; }
    public void setCalendarViewManager(CalendarViewManager m) { calendarViewManager = m; }
    public CalendarChangesObserver getCalendarChangesObserver() { return calendarChangesObserver; }
    public void setCalendarChangesObserver(CalendarChangesObserver o) { calendarChangesObserver = o; }
    public CalendarSelectionManager getCalendarSelectionManager() { return calendarSelectionManager; }
    public void setCalendarSelectionManager(CalendarSelectionManager m) { calendarSelectionManager = m; }
    public int getFutureDaysCount() { return futureDaysCount; }
    public void setFutureDaysCount(int n) { futureDaysCount = n; }
    public int getPastDaysCount() { return pastDaysCount; }
    public void setPastDaysCount(int n) { pastDaysCount = n; }
    public boolean getIncludeCurrentDate() { return includeCurrentDate; }
    public void setIncludeCurrentDate(boolean b) { includeCurrentDate = b; }
    public int getInitialPositionIndex() { return initialPositionIndex; }
    public void setInitialPositionIndex(int i) { initialPositionIndex = i; }

    public void init() {
        dates.clear();
        selectedPosition = NO_POSITION;
        shownPeriod = null;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -pastDaysCount);
        for (int i = -pastDaysCount; i <= futureDaysCount; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            if (i != 0 || includeCurrentDate) dates.add(c.getTime());
        }
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        setLayoutManager(lm);
        setAdapter(new SingleRowCalendarAdapter(this, dates));
        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                int first = lm.findFirstVisibleItemPosition();
                if (first != NO_POSITION) periodShown(first);
            }
        });
        int start = Math.max(0, Math.min(initialPositionIndex, dates.size() - 1));
        if (!dates.isEmpty()) {
            lm.scrollToPositionWithOffset(start, 0);
            periodShown(start);
        }
    }

    private void periodShown(int position) {
        Date date = dates.get(position);
        String period = new SimpleDateFormat("w MM yyyy").format(date);
        if (period.equals(shownPeriod)) return;
        shownPeriod = period;
        if (calendarChangesObserver != null) {
            calendarChangesObserver.whenWeekMonthYearChanged(new SimpleDateFormat("w").format(date),
                    new SimpleDateFormat("MM").format(date), new SimpleDateFormat("LLLL").format(date),
                    new SimpleDateFormat("yyyy").format(date), date);
        }
    }

    /**
     * The stub keeps at most one selected day, offers no deselection, and keeps select
     * package-private, so only a tap reaches it. The library itself exposes select publicly and
     * can allow several days, or deselection, through its multiSelection and deselection settings.
     */
    void select(int position) {
        if (position == selectedPosition) return;
        Date date = dates.get(position);
        if (calendarSelectionManager != null && !calendarSelectionManager.canBeItemSelected(position, date)) return;
        int old = selectedPosition;
        selectedPosition = position;
        Adapter<?> adapter = getAdapter();
        if (old != NO_POSITION) {
            if (adapter != null) adapter.notifyItemChanged(old);
            if (calendarChangesObserver != null) calendarChangesObserver.whenSelectionChanged(false, old, dates.get(old));
        }
        if (adapter != null) adapter.notifyItemChanged(position);
        if (calendarChangesObserver != null) calendarChangesObserver.whenSelectionChanged(true, position, date);
    }
}
