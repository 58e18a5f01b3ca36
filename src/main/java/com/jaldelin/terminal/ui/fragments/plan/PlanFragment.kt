/*
 * Shows the appointment timetable for one chosen day and lets the user narrow it and book group
 * trainings. Picking a month refills the shared days list and reloads, and picking a day reloads
 * that day through the view model. The schedData reply is stored per day, the entries for
 * currentDay are copied into apps, and a filter then fills filteredApps, the list the plan adapter
 * shows. The training filter and the department filter exclude each other: choosing one clears the
 * other, and each schedule reply reapplies whichever is set. When a group service arrives in the
 * arguments, neither filter dialog opens and every load is limited to that service's id.
 */
package com.jaldelin.terminal.ui.fragments.plan

import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.databinding.FragmentPlanBinding
import com.jaldelin.terminal.ui.adapters.DayAdapter
import com.jaldelin.terminal.ui.adapters.MonthAdapter
import com.jaldelin.terminal.ui.adapters.PlanAdapter
import com.jaldelin.terminal.ui.dialogs.ListDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment
import org.joda.time.DateTime
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet

class PlanFragment : BaseFragment<FragmentPlanBinding, VmPlan>(VmPlan::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPlanBinding =
        FragmentPlanBinding::inflate

    /**
     * Group service read from the arguments under "service". While it is set, the filter dialogs
     * do not open, the training filter is pinned to its name and every load passes its service id.
     */
    private var selectedGroupService: Service? = null

    /**
     * Date of the shown day, used as the key into the per-day map, so its time of day must match
     * the map's keys. init sets it before the first load.
     */
    private lateinit var currentDay: Date

    /**
     * Dates shown by the day list. The day adapter holds this same list, so the month callback
     * refills it in place and then notifies.
     */
    val days = arrayListOf<Date>()

    /**
     * Unfiltered appointments of currentDay, rebuilt on each schedule reply and the source for
     * both filters.
     */
    private val apps = arrayListOf<Appointment>()
    /**
     * Filtered view of apps, sorted by start date. PlanAdapter holds this very list, so the
     * filters clear and refill it rather than replace it, and adapter positions index into it.
     */
    private val filteredApps = arrayListOf<Appointment>()
    // appointments per day
    private val appsMap = hashMapOf<Date, List<Appointment>>()

    private lateinit var adapterPlan: PlanAdapter
    var clientId: String? = null

    /**
     * Chosen training name; null or the "all" string means no training filter.
     */
    var filterStr: String? = null
    /** Department id of the department filter; null when the training filter (or none) is on. */
    private var filterDep: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = this.binding
        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }
        binding.textViewFilter.setOnClickListener {
            // A preselected group service fixes the filter, so no choice dialog is offered.
            if (selectedGroupService != null) return@setOnClickListener

            val dialog = ListDialog()
            val bundle = Bundle()
            val allStr = getString(R.string.all)
            // The dialog returns the picked position as resultCode. Because "all" is inserted at
            // 0, picking position 0 yields the "all" string, which filterByTraining treats as no
            // filter.
            val list: ArrayList<String> = ArrayList(vm.appServiceNames)
            list.add(0, allStr)
            bundle.putStringArrayList("data", list)
            bundle.putParcelable("receiver", object :
                ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    filterStr = list[resultCode]
                    // Clearing the department id makes the next schedule reply reapply this
                    // training filter instead.
                    filterDep = null
                    filterByTraining(filterStr)
                    binding.textViewFilter.text = filterStr
                }
            })
            dialog.arguments = bundle
            dialog.show(childFragmentManager, "dialog")
        }
        binding.tvFilterDep.setOnClickListener {
            if (selectedGroupService != null) return@setOnClickListener

            val dialog = ListDialog()
            val bundle = Bundle()
            val allStr = getString(R.string.all)

            // The set keeps each department of the shown day's appointments once, as far as
            // Department's equality treats them as the same, so the dialog lists no repeats.
            val set = HashSet<Department>()
            set.addAll(apps.map { it.appointmentDepartment })
            val list: ArrayList<String> = arrayListOf()
            list.addAll(set.map { it.departmentName })
            val depArr = ArrayList<Department>(set)
            list.add(0, allStr)
            bundle.putStringArrayList("data", list)
            bundle.putParcelable("receiver", object :
                ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // Position 0 is the "all" entry, so list and depArr are offset by one. Both
                    // are filled from the same unchanged set, so their orders match: list[i + 1]
                    // names depArr[i].
                    // The department name is not a training name, so the training filter is off.
                    filterStr = null

                    binding.tvFilterDep.text = list[resultCode]
                    filterDep =
                        if (resultCode == 0) null else
                            depArr[resultCode - 1].departmentId

                    filterByDep(filterDep)
                }
            })
            dialog.arguments = bundle
            dialog.show(childFragmentManager, "dialog")
        }
        init()
        return binding.root
    }

    /**
     * Rebuilds filteredApps from apps by exact service-name match, skipping appointments without a
     * service name, then sorts by start date and redraws. With null or the "all" label, every
     * appointment of the day is kept.
     */
    fun filterByTraining(filterStr: String?) {
        filteredApps.clear()
        val allStr = getString(R.string.all)
        if (filterStr == null || filterStr == allStr) {
            filteredApps.addAll(apps)
            if (filteredApps.size > 1) filteredApps.sortBy { it.appointmentStartdate }
        } else {
            val filter = apps.filter {
                it.appointmentService?.serviceName != null &&
                        it.appointmentService?.serviceName == filterStr
            }
            filteredApps.addAll(filter)
            if (filteredApps.size > 1) filteredApps.sortBy { it.appointmentStartdate }
        }
        adapterPlan.notifyDataSetChanged()
    }

    /**
     * Works like filterByTraining but matches the department id; a null id keeps all appointments
     * of the day.
     */
    fun filterByDep(depId: String?) {
        filteredApps.clear()
        if (depId == null) {
            filteredApps.addAll(apps)
            if (filteredApps.size > 1) filteredApps.sortBy { it.appointmentStartdate }
        } else {
            val filter = apps.filter { it.appointmentDepartment.departmentId == depId }
            filteredApps.addAll(filter)
            if (filteredApps.size > 1) filteredApps.sortBy { it.appointmentStartdate }
        }
        adapterPlan.notifyDataSetChanged()
    }

    fun init() {
        selectedGroupService = arguments?.getParcelable("service")
        clientId = vm.user?.clientId

        val sLayoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The receiver gets the tapped position in filteredApps. When a user is known, it shows a
        // confirmation message, and the lambda passed to showMessage asks the view model whether
        // that appointment's training is available for the user's client id.
        adapterPlan = PlanAdapter(
            filteredApps,
            object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    vm.user?.let { user ->
                        parentActivity.showMessage(
                            getString(R.string.group_book_title),
                            getString(R.string.group_book_text),
                            null,
                            getString(R.string.cancel), {
                                vm
                                    .isTrainingAvailable(filteredApps[resultCode].appointmentId,
                                        user.clientId)
                            })
                    }
                }
            })
        binding.recyclerViewPlan.apply {
            layoutManager = sLayoutManager
            adapter = adapterPlan
        }
        // Each schedule reply replaces the per-day map and rebuilds apps from the entry for
        // currentDay; a day with no entry leaves the list empty.
        vm.schedData.observe(viewLifecycleOwner, {
            appsMap.clear()
            appsMap.putAll(it)
            selectedGroupService?.let {
                // With a group service, the training filter is always its name, and the filter
                // label shows it.
                filterStr = selectedGroupService!!.serviceName
                binding.textViewFilter.text = filterStr
            }

            //reset list 
            apps.clear()
            if (appsMap[currentDay] != null) {
                apps.addAll(appsMap[currentDay]!!)
            }
            // The department filter wins when set; otherwise the training filter applies, and with
            // null it shows everything.
            if (filterDep != null) filterByDep(filterDep) else filterByTraining(filterStr)
        })
        // Reply to a booking: the success message names the booked training only if an appointment
        // with that id is in the current filtered list.
        vm.groupAppointData.observe(viewLifecycleOwner, { id ->
            val filtered = filteredApps.filter { it.appointmentId == id }
            if (filtered.isNotEmpty()) {
                parentActivity.showMessage(
                    getString(R.string.op_completed),
                    String.format(getString(R.string.group_book_success),
                        filtered[0].appointmentService?.serviceName))
            }
        })

        initDays()
        initMonths()

        // Set after both lists are built but before the first load, so the reply to that load
        // finds today's entries under this start-of-day key.
        currentDay = DateTime(Date()).withTimeAtStartOfDay().toDate()

        // Loads only today: start and end are the same start-of-day date.
        vm.loadAllSchedules(currentDay,
            currentDay,
            clientId,
            selectedGroupService?.serviceId)
    }

    private fun initDays() {
        val sLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // The day list starts with the current month. getDates' dates carry the present time of
        // day, which the day click handler drops with withTimeAtStartOfDay.
        days.addAll(getDates(DateTime().monthOfYear))
        val adapter = DayAdapter(days,
            object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // resultCode is the tapped position in days.
                    val date = days[resultCode]
                    val dateTime = DateTime(date).withTimeAtStartOfDay()
                    currentDay = dateTime.toDate()
                    vm.loadAllSchedules(dateTime.toDate(),
                        dateTime.toDate(),
                        clientId,
                        selectedGroupService?.serviceId)
                }

            })
        binding.recyclerViewDay.apply {
            layoutManager = sLayoutManager
            this.adapter = adapter
        }
        // The day list holds every day of the current month from the 1st, so today sits at
        // day-of-month minus one; the 15th is at position 14.
        val currentDayPosition = DateTime().dayOfMonth - 1
        binding.recyclerViewDay.scrollToPosition(currentDayPosition)
    }

    /**
     * возвращает список дат от первого до последнего дня указанного месяца.
     *
     * @param monthNumber номер месяца: январь - 1, декабрь - 12
     */
    fun getDates(monthNumber: Int): List<Date> {
        val dates = arrayListOf<Date>()
        // A month before the current one is the coming year's: the timetable looks ahead.
        val month = DateTime().withMonthOfYear(monthNumber).let { if (monthNumber < DateTime().monthOfYear) it.plusYears(1) else it }
        // Starts on day 1 of that month at the present time of day.
        var firstDay =
            month.dayOfMonth().withMinimumValue()
        // Ends one second past the same time on the last day, so the loop's isBefore test still
        // admits the last day. Without the extra second, that day would equal lastDay and be
        // dropped. February of a 28-day year thus yields 28 dates.
        val lastDay =
            month.dayOfMonth().withMaximumValue()
                .plusMillis(1000)
        Log.i(TAG, "first day= $firstDay")
        Log.i(TAG, "last day= $lastDay")
        while (firstDay.isBefore(lastDay)) {
            dates.add(firstDay.toDate())
            firstDay = firstDay.plusDays(1)
        }
        return dates
    }

    private fun initMonths() {
        // The picked position is used as a 0-based month, so this array is read in calendar order
        // from January.
        val months = resources.getStringArray(R.array.months)
        val sLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        val adapterMonths = MonthAdapter(months,
            object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    days.clear()
                    // getDates takes 1-based months, so position 3 loads April's dates, in the
                    // coming year if April is before the current month.
                    days.addAll(getDates(resultCode + 1))
                    binding.recyclerViewDay.adapter?.notifyDataSetChanged()
                    val calendar = Calendar.getInstance()
                    calendar.time = currentDay
                    // Calendar.MONTH is 0-based, so resultCode is used as is, while getDates takes
                    // 1-based months. Month and year follow the picked month; day and time stay,
                    // the day kept within the picked month's days (the 31st becomes the 30th).
                    calendar[Calendar.DAY_OF_MONTH] = minOf(calendar[Calendar.DAY_OF_MONTH], days.size)
                    calendar[Calendar.MONTH] = resultCode
                    // The year comes from the new day list, so a month earlier than the current
                    // one lands in the coming year, as in getDates.
                    calendar[Calendar.YEAR] = DateTime(days[0]).year
                    currentDay = calendar.time

                    // The query ends 24 hours after the new currentDay, so only one day is
                    // requested.
                    calendar.add(Calendar.HOUR, 24)

                    vm.loadAllSchedules(currentDay,
                        calendar.time,
                        clientId,
                        selectedGroupService?.serviceId)
                }

            })
        binding.recyclerViewMonth.apply {
            layoutManager = sLayoutManager
            adapter = adapterMonths
        }
        val currentMonth = DateTime().monthOfYear - 1 // positions start from 0
        binding.recyclerViewMonth.scrollToPosition(currentMonth)
    }

}
