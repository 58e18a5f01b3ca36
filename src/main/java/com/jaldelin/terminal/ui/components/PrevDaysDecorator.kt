package com.jaldelin.terminal.ui.components

import android.content.Context
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.jaldelin.terminal.R
import java.text.SimpleDateFormat
import java.util.Calendar

class PrevDaysDecorator(val ctx: Context) : DayViewDecorator {
	private val sdf = SimpleDateFormat("yyyy-MM-dd")
	private val slotDf = SimpleDateFormat("HH:mm")
    private var d: Int
    private var m: Int
    private var y: Int

    /**
     * Today's date is read once, at construction; a decorator kept past midnight keeps comparing
     * against the earlier day.
     */
    init {
        val now = Calendar.getInstance()
        d = now[Calendar.DATE]
        // Calendar.MONTH counts from zero, so adding one stores March as 3.
        m = now[Calendar.MONTH] + 1
        y = now[Calendar.YEAR]
    }

	override fun shouldDecorate(day: CalendarDay?): Boolean {
		// Matches days before today: every day of an earlier year, days of earlier months of this
		// year and earlier days of this month.
		return day != null && (day.year < y || (day.year == y && (day.month < m || (day.month == m && day.day < d))))
	}

	override fun decorate(view: DayViewFacade?) {
		view?.setDaysDisabled(true)
		view?.setBackgroundDrawable(ctx.getDrawable(R.color.grayLight)!!)
	}
}
