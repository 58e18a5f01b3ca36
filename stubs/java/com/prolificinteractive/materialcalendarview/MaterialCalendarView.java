// Stand-in for material-calendarview's MaterialCalendarView (the served 1.4.3 needs android.support,
// not served): a small month view. Arrows page the month (telling the month listener), decorators
// are applied to each day, a tap on an enabled day selects it.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView title;
    private final LinearLayout grid;
    private TitleFormatter titleFormatter;
    private OnMonthChangedListener monthListener;
    private CalendarDay selected;
    private int year, month;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CalendarDay today = CalendarDay.today();
        year = today.getYear();
        month = today.getMonth();
        LinearLayout header = new LinearLayout(context);
        header.addView(arrow("<", -1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        title = cell("");
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(arrow(">", 1), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        render();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public CalendarDay getSelectedDate() {
        return selected;
    }

    public void setSelectedDate(CalendarDay day) {
        selected = day;
        if (day != null) {
            year = day.getYear();
            month = day.getMonth();
        }
        render();
    }

    private TextView cell(String text) {
        TextView v = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setGravity(Gravity.CENTER);
        v.setText(text);
        return v;
    }

    private TextView arrow(String text, int step) {
        TextView v = cell(text);
        v.setOnClickListener(x -> {
            month += step;
            if (month < 1) { month = 12; year--; }
            if (month > 12) { month = 1; year++; }
            render();
            if (monthListener != null) monthListener.onMonthChanged(this, CalendarDay.from(year, month, 1));
        });
        return v;
    }

    private void render() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        title.setText(titleFormatter != null ? titleFormatter.format(CalendarDay.from(year, month, 1))
                : new SimpleDateFormat("LLLL yyyy").format(c.getTime()));
        grid.removeAllViews();
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout row = newRow();
        for (int i = 0; i < 7; i++) row.addView(cell(names[i == 6 ? Calendar.SUNDAY : Calendar.MONDAY + i]), weight());
        // The grid always starts the week on Monday, whatever the locale; the library takes its
        // first day of the week from the default Calendar unless one is set.
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) row = newRow();
            row.addView(i < offset ? cell("") : dayCell(i - offset + 1), weight());
        }
        for (int i = (offset + days) % 7; i > 0 && i < 7; i++) row.addView(cell(""), weight());
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return row;
    }

    private static LayoutParams weight() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private TextView dayCell(int d) {
        CalendarDay day = CalendarDay.from(year, month, d);
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) decorator.decorate(facade);
        }
        TextView v = cell(String.valueOf(d));
        Drawable bg = facade.background;
        if (bg != null) v.setBackground(bg.getConstantState() != null ? bg.getConstantState().newDrawable().mutate() : bg);
        v.setEnabled(!facade.daysDisabled);
        if (facade.daysDisabled) {
            v.setTextColor(Color.GRAY);
        } else {
            v.setOnClickListener(x -> setSelectedDate(day));
        }
        if (day.equals(selected)) {
            v.setSelected(true);
            // A selected day gets a fixed solid blue background with white text, which replaces
            // any decorator background; the library draws its own selection indicator, whose
            // colour can be changed with setSelectionColor.
            v.setBackgroundColor(SELECTED_COLOR);
            v.setTextColor(Color.WHITE);
        }
        return v;
    }
}
