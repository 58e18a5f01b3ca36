// Stand-in for singlerowcalendar (not served): the day strip's adapter; each day's layout comes
// from the CalendarViewManager, a tap selects the day.
package com.michalsvec.singlerowcalendar.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

public class SingleRowCalendarAdapter extends RecyclerView.Adapter<SingleRowCalendarAdapter.CalendarViewHolder> {
    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        public CalendarViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final SingleRowCalendar calendar;
    private final List<Date> dates;

    SingleRowCalendarAdapter(SingleRowCalendar calendar, List<Date> dates) {
        this.calendar = calendar;
        this.dates = dates;
    }

    @Override public int getItemCount() { return dates.size(); }

    @Override public int getItemViewType(int position) {
        return calendar.getCalendarViewManager().setCalendarViewResourceId(position, dates.get(position),
                position == calendar.selectedPosition);
    }

    @NonNull @Override public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CalendarViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        calendar.getCalendarViewManager().bindDataToCalendarView(holder, dates.get(position), position,
                position == calendar.selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) calendar.select(pos);
        });
    }
}
