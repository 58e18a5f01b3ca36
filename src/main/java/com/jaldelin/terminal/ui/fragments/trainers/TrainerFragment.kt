/*
 * Shows one specialist's card: their name, phone, description and photo, taken from the "spec"
 * argument. Below it are a horizontal day strip and the appointments for the selected day. The
 * appointments come from vm.schedData, which fills scheduleByDayMap. The calendar observer asks
 * the view model for more schedule data when the strip scrolls far enough from today, and
 * refreshes the appointment list when a day is selected. The month properties at the end share
 * calendar and currentMonth, and each read of one of them moves that shared state.
 */
package com.jaldelin.terminal.ui.fragments.trainers

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.michalsvec.singlerowcalendar.calendar.CalendarChangesObserver
import com.michalsvec.singlerowcalendar.calendar.CalendarViewManager
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendarAdapter
import com.michalsvec.singlerowcalendar.selection.CalendarSelectionManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.databinding.FragmentTrainerBinding
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.adapters.TrainerDayAdapter
import com.jaldelin.terminal.ui.fragments.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import ru.tinkoff.decoro.Mask
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots

class TrainerFragment : BaseFragment<FragmentTrainerBinding, VmTrainers>(VmTrainers::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTrainerBinding =
        FragmentTrainerBinding::inflate

    /**
     * Cursor shared by init and the month-list properties; getDates leaves it on the last day of
     * the month it listed.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Zero-based month (0–11) that getDates lists. The next and previous properties wrap it across
     * years.
     */
    private var currentMonth = 0

    /**
     * Keyed by day; each emission of vm.schedData replaces all of its contents.
     */
    val scheduleByDayMap = HashMap<Date, List<Appointment>>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }
        init()
        return binding.root
    }

    fun init() {
        val listSchedule = ArrayList<Appointment>()
        // listSchedule is the same list the selection observer refills, so the adapter shows
        // whatever that observer puts there.
        val adapter = TrainerDayAdapter(listSchedule, object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            }
        })

        calendar.setTime(Date())
        currentMonth = calendar[Calendar.MONTH]


        val user = vm.user

        // Without a spec the header stays empty and no schedule is ever requested (see the guards
        // further down).
        val spec = arguments?.getParcelable<Spec>("spec")

        val clientId = user?.clientId

        with(binding) {
            if (spec != null) {
                // The phone string is put into a terminated Russian phone mask, so toString yields
                // the formatted number rather than the raw digits.
                val phoneMask: Mask =
                    MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
                phoneMask.insertFront(spec.specialistPhone)
                textViewPhone.text =  phoneMask.toString()
                textViewStatus.text = "Свободен"
                textViewName.text = spec.specialistLastname + " " + spec.specialistName
                textViewInfo.text = spec.specialistDescription
                val month = calendar[Calendar.MONTH]
                // Calendar.MONTH is 0–11, so R.array.months needs at least 12 entries or this
                // indexing throws.
                textViewMonth.text = resources.getStringArray(R.array.months)[month]
                GlideApp
                    .with(this@TrainerFragment)
                    .load("http://${spec.specialistPhoto}")
                    .into(imageViewPhoto)
            }

            recyclerViewSchedule.run {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false )
                this.adapter = adapter
            }

            // Guests get no appointment button; signed-in users navigate with the spec passed on
            // unchanged.
            if (user == null) {
                tvAppontment.visibility = View.GONE
            } else {
                tvAppontment.setOnClickListener {
                    val bundle = bundleOf("spec" to spec)
                    navController.navigate(R.id.action_trainerFragment_to_appointmentFragment, bundle)
                }
            }
        }

        val locale = Locale("ru")
        // "EEEE" gives the full weekday name, in Russian because of the locale.
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("EEEE", locale)

        val viewManager = object : CalendarViewManager {
            override fun bindDataToCalendarView(
                holder: SingleRowCalendarAdapter.CalendarViewHolder,
                date: Date,
                position: Int,
                isSelected: Boolean
            ) {
                // A local Calendar, so binding cells never moves the fragment's shared calendar
                // field.
                val calendar = Calendar.getInstance()
                calendar.setTime(date);
                holder.itemView.findViewById<TextView>(R.id.textViewTime)!!.text = calendar.get(
                    Calendar.DAY_OF_MONTH).toString()
                holder.itemView.findViewById<TextView>(R.id.textViewTitle)!!.text = simpleDateFormat.format(date)
            }

            override fun setCalendarViewResourceId(
                position: Int,
                date: Date,
                isSelected: Boolean
            ): Int {
                // The selected day uses the active layout, every other day the inactive one.
                return if (isSelected) R.layout.item_day_active else R.layout.item_day_noactive
            }


        }

        val selectionManager: CalendarSelectionManager =
            object : CalendarSelectionManager {
                override fun canBeItemSelected(position: Int, date: Date): Boolean {
                    return true
                }
            }

        val changesObserver = object : CalendarChangesObserver {
            override fun whenWeekMonthYearChanged(
                weekNumber: String,
                monthNumber: String,
                monthName: String,
                year: String,
                date: Date,
            ) {
                // withDayOfMonth keeps the time of day. Example: today is the 10th and the shown
                // date is the 25th of next month. maxDate is then the 22nd of next month, curDate
                // is that 22nd, and the date lies beyond it, so a forward month is loaded.
                val maxDate = DateTime(date.time).withDayOfMonth(22).toDate()
                val minDate = DateTime(date.time).withDayOfMonth(7).toDate()
                val curDate = maxOf(Date(), maxDate)
                // Example: today is the 10th and the shown date is the 15th. curDate becomes the
                // 22nd and minD the 7th, so neither branch fires and nothing is requested.
                val minD = minOf(Date(), minDate)
                var startDate: Date? = null
                var endDate: Date? = null
                // A date beyond both today and the 22nd loads forward, from that date to one month
                // after it. A date before both today and the 7th loads back, from one month ago to
                // that date. Anything else loads nothing.
                if (date > curDate) {
                    startDate = date
                    endDate = DateTime(date.time).plusMonths(1).toDate()
                } else if (date < minD) {
                    startDate = DateTime().minusMonths(1).toDate()
                    endDate = date
                }


                // A request needs a spec; clientId may still be null for guests.
                if (startDate != null && endDate != null && spec != null) {
                    vm.loadScheduleForSpec(startDate!!, endDate!!, spec.specialistId, clientId)
                }

                val calendar = Calendar.getInstance()
                calendar.setTime(date);
                val month = calendar[Calendar.MONTH]
                // The month label follows the date the strip reports, not today.
                binding.textViewMonth.text = resources.getStringArray(R.array.months)[month]
            }

            override fun whenSelectionChanged(
                isSelected: Boolean,
                position: Int,
                date: Date,
            ) {
                if (isSelected) {
                    // Dates are equal only on exact milliseconds, so the lookup finds a day only
                    // if the map's keys are local start-of-day instants.
                    val selectedDate = DateTime(date.time).withTimeAtStartOfDay().toDate()
                    // A day with no entry ends up showing an empty list. Deselection events leave
                    // the list as it is.
                    listSchedule.clear()
                    val data = scheduleByDayMap[selectedDate]
                    if (data != null) {
                        listSchedule.addAll(data)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }


        // pastDays is the day of month. On the 10th, for example, ten past days come before today,
        // so initialPositionIndex 10 lands on today's cell.
        val pastDays = DateTime().dayOfMonth

        binding.singleRowCalendar
            .apply {
                calendarViewManager = viewManager
                calendarChangesObserver = changesObserver
                calendarSelectionManager = selectionManager
                futureDaysCount = 180

                includeCurrentDate = true
                pastDaysCount = pastDays
                initialPositionIndex = pastDays
                // Must run after the managers and counts are set, since it builds the strip from
                // them.
                init()
        }

        // New data only fills the map. The visible list changes at the next selection.
        vm.schedData.observe(viewLifecycleOwner){ data ->
            scheduleByDayMap.clear()
            scheduleByDayMap.putAll(data)
        }

        // The first load covers today's midnight up to one month later, and only when a spec is
        // present.
        val timeZero = DateTime().withTimeAtStartOfDay()
        val newDate = timeZero.plusMonths(1)
        spec?.let {
            vm.loadScheduleForSpec(timeZero.toDate(), newDate.toDate(), it.specialistId, clientId)
        }

    }





    private val datesOfNextMonth: List<Date>
        get() {
            // Each read advances the shared month. A December read wraps to January and bumps the
            // calendar's year first, so getDates lists the new year's month.
            currentMonth++
            if (currentMonth == 12) {
                calendar[Calendar.YEAR] = calendar[Calendar.YEAR] + 1
                currentMonth = 0
            }
            return getDates(mutableListOf())
        }

    private val datesOfPreviousMonth: List<Date>
        get() {
            // Mirrors the next-month getter: from January it wraps to December of the previous
            // year.
            currentMonth--
            if (currentMonth == -1) {
                calendar[Calendar.YEAR] = calendar[Calendar.YEAR] - 1
                currentMonth = 11
            }
            return getDates(mutableListOf())
        }

    private val futureDatesOfCurrentMonth: List<Date>
        get() {
            // Re-reads the month from calendar, then lists every day of it from the 1st.
            currentMonth = calendar[Calendar.MONTH]
            return getDates(mutableListOf())
        }


    private fun getDates(list: MutableList<Date>): List<Date> {

        //load dates of whole month
        calendar[Calendar.MONTH] = currentMonth
        // The list starts on the 1st and then adds one day per loop pass. A 30-day month yields 30
        // dates.
        calendar[Calendar.DAY_OF_MONTH] = 1
        list.add(calendar.time)
        while (currentMonth == calendar[Calendar.MONTH]) {
            calendar.add(Calendar.DATE, +1)
            // The loop's last step lands on the next month's 1st. This check keeps that day out,
            // and the mismatch ends the loop.
            if (calendar[Calendar.MONTH] == currentMonth) //avoid date overflow into next month
                list.add(calendar.time)
        }

        // Steps back onto the month's last day, so calendar[Calendar.MONTH] still names the listed
        // month for the next getter.
        calendar.add(Calendar.DATE, -1)
        return list
    }

}
