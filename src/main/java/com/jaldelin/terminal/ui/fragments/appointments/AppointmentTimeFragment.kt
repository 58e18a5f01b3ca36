/*
 * Lets the user pick a contiguous run of half-hour slots on one date for a service with a
 * specialist, then books it through the view model and prints the result. init reads the arguments
 * and builds three slot lists: 07:00–13:00, 13:00–18:00 and 18:00–24:00. It joins them into
 * allSlots, then enables or disables slots from vm.specPlanData. Taps from the three adapters
 * become allSlots indices and go to tryToSelectSlots, which selects enough consecutive enabled
 * slots to cover the service duration. The booking button sends that span to
 * vm.setPersonalAppointment, and the persAppData observer prints and navigates back.
 */
package com.jaldelin.terminal.ui.fragments.appointments

import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.data.TimeSlot
import com.jaldelin.terminal.databinding.FragmentAppointmentTimeBinding
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.adapters.SlotAdapter
import com.jaldelin.terminal.ui.fragments.common.PrinterFragment
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots

class AppointmentTimeFragment : PrinterFragment<FragmentAppointmentTimeBinding, VmAppointments>(VmAppointments::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAppointmentTimeBinding =
        FragmentAppointmentTimeBinding::inflate

    /**
     * Midnight of the passed date; every slot time is an offset from it.
     */
    private lateinit var selectedDate: Date
    private lateinit var selectedService: Service

    /**
     * Chooses where back navigation returns to: the authorizedFragment destination, or else the
     * previous or trainersFragment destination.
     */
    private var popToProfile = false

    /**
     * These lists share their TimeSlot objects with allSlots, so selected and enabled flags set
     * through allSlots show up in the adapters.
     */
    private val slotsMorning: MutableList<TimeSlot> = ArrayList()
    private val slotsDay: MutableList<TimeSlot> = ArrayList()
    private val slotsAfternoon: MutableList<TimeSlot> = ArrayList()

    private lateinit var adapterMorning: SlotAdapter
    private lateinit var adapterDay: SlotAdapter
    private lateinit var adapterAfternoon: SlotAdapter

    /**
     * Morning, day and afternoon slots joined in that order, so an index here equals the adapter
     * position plus the sizes of the earlier lists.
     */
    private var allSlots = LinkedList<TimeSlot>()

    /**
     * The chosen run in time order; first.startDate and last.endDate give the booked span, and
     * empty means there is nothing to book.
     */
    private var selectedSlots = LinkedList<TimeSlot>()

    private val sdf = SimpleDateFormat("dd LLLL yyyy", Locale("ru"))
    private val sdf2 = SimpleDateFormat("HH:mm", Locale("ru"))
    private val sdf3 = SimpleDateFormat("dd.MM.yyyy", Locale("ru"))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // This progress is hidden by the printer wait in onResume, by a fillSlots failure, or by
        // the booking observer.
        parentActivity.showProgress(getString(R.string.printer_initializing))
        init()

        return binding.root
    }

    fun init() {
        // A missing argument or missing bundle gives false.
        popToProfile = arguments?.getBoolean("popToProfile", false) ?: false

        val spec = arguments?.getParcelable<Spec>("spec")

        // The date argument is required; without it the cast throws before anything else is set
        // up.
        selectedDate = DateTime(arguments?.getSerializable("date") as Date)
            .withTimeAtStartOfDay().toDate()

        // The service argument is required; without it the !! throws.
        selectedService = arguments?.getParcelable("service")!!

        // A non-null result means the booking succeeded. The message is built from the service,
        // specialist, room, date and selected span, then sent to the printer. A null result only
        // hides the progress.
        vm.persAppData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                var msg = getString(R.string.pers_app_success)
                msg = String.format(msg, selectedService.serviceName, spec!!.specialistFio,
                    selectedService.serviceRoom, sdf3.format(selectedDate), sdf2.format(selectedSlots.first.startDate),
                    sdf2.format(selectedSlots.last.endDate))

                printer?.printData(msg)
                // The success dialog appears 4000 ms after printing is requested; confirming it
                // pops back to one of two fixed destinations.
                mHandler.postDelayed({
                    parentActivity.hideProgress()
                    parentActivity.showMessage(getString(R.string.success), msg) {
                        if (popToProfile) {
                            navController.popBackStack(R.id.authorizedFragment, false)
                        } else {
                            navController.popBackStack(R.id.trainersFragment, false)
                        }
                    }
                }, 4000)
            } else {
                parentActivity.hideProgress()
            }
        })

        // fillSlots runs before the adapters exist. If it throws, an error is shown but init
        // continues, so the screen still appears with whatever slots were already added.
        try {
            fillSlots()
        } catch (ex: Throwable) {
            parentActivity.showMessage(getString(R.string.error), ex.message ?: "Unknown error")
            Log.e(TAG, ex.message, ex)
            parentActivity.hideProgress()
        }

        binding.btnBack.setOnClickListener {
            if (popToProfile) {
                navController.popBackStack(R.id.authorizedFragment, false)
            } else {
                navController.popBackStack()
            }
        }

        // The header tolerates a missing spec, but the success message and the booking call
        // dereference it with !!.
        if (spec != null) {
            val formatPhone = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
            formatPhone.insertFront(spec.specialistPhone)

            binding.tvSpecName.text = "${spec.specialistLastname} ${spec.specialistName}"

            GlideApp
                .with(this)
                .load("http://${spec.specialistPhoto}")
                .into(binding.imageViewPhoto)
        }

        binding.tvAppointService.text = selectedService.serviceName
        binding.tvAppointDate.text = sdf.format(selectedDate)

        // Each RecyclerView gets its own FlowLayoutManager because a layout manager can be
        // attached to only one RecyclerView.
        val layoutManagerFlow = FlowLayoutManager().setAlignment(Alignment.LEFT)
        layoutManagerFlow.isAutoMeasureEnabled = true
        binding.rvMorning.layoutManager = layoutManagerFlow

        val layoutManagerFlow2 = FlowLayoutManager().setAlignment(Alignment.LEFT)
        layoutManagerFlow2.isAutoMeasureEnabled = true
        binding.rvDay.layoutManager = layoutManagerFlow2

        val layoutManagerFlow3 = FlowLayoutManager().setAlignment(Alignment.LEFT)
        layoutManagerFlow3.isAutoMeasureEnabled = true
        binding.rvAfternoon.layoutManager = layoutManagerFlow3

        // Each adapter reports its local position; offsets map it to an index in allSlots
        adapterMorning = SlotAdapter(slotsMorning, object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                tryToSelectSlots(resultCode)
            }
        })
        binding.rvMorning.adapter = adapterMorning

        // Example: with 12 morning slots, day position 3 maps to allSlots index 15, the 14:30
        // slot.
        adapterDay = SlotAdapter(slotsDay, object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                val code = resultCode + slotsMorning.size
                tryToSelectSlots(code)
            }
        })
        binding.rvDay.adapter = adapterDay

        adapterAfternoon = SlotAdapter(slotsAfternoon, object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // Example: with 12 morning and 10 day slots, afternoon position 0 maps to index
                // 22, the 18:00 slot.
                val code = resultCode + slotsMorning.size + slotsDay.size
                tryToSelectSlots(code)
            }
        })
        binding.rvAfternoon.adapter = adapterAfternoon

        // Nothing happens until a run is selected. Booking also needs a logged-in vm.user, a spec
        // and a service id, each forced with !!.
        binding.tvAppontment.setOnClickListener {
            if (selectedSlots.size > 0) {
                parentActivity.showProgress(getString(R.string.printer_print_receipt))

                vm.setPersonalAppointment(
                        selectedSlots.first.startDate,
                        selectedSlots.last.endDate,
                        vm.user!!.clientId,
                        spec!!.specialistId!!, selectedService.serviceId!!
                )
            }
        }
    }

    /**
     * Clears every flag first, so at most one run is selected across all three lists.
     */
    private fun tryToSelectSlots(code: Int) {
        allSlots.forEach { slot ->
            slot.selected = false
        }

        // A null duration counts as 60 minutes. Example: a 90-minute service tapped at index 2
        // (08:00) with slots 2–4 enabled returns 3, which selects 08:00–09:30.
        val durationAvailableIdx = checkDurationAvailable(code, allSlots,
            selectedService.serviceDuration ?: 60)

        // selectedSlots and the time label are replaced when a long enough run is found.
        // Otherwise every slot stays unselected and the earlier choice is dropped.
        if (durationAvailableIdx >= 0) {
            val startIdx: Int = code
            // endIdx is exclusive, so exactly durationAvailableIdx slots are marked.
            val endIdx: Int = code + durationAvailableIdx

            for (x in startIdx until endIdx) {
                allSlots[x].selected = true
            }

            // filter keeps list order, so the first and last entries are the earliest and latest
            // selected slots.
            slotSelected(allSlots.filter { it.selected })
        } else {
            selectedSlots.clear()
            binding.tvAppointTime.text = ""
        }

        // All three adapters are refreshed because the previous selection may lie in any list.
        updateAdapters()
    }

    /**
     * Needs a non-empty list, since first and last throw on empty. tryToSelectSlots only calls it
     * when at least one slot was counted.
     */
    private fun slotSelected(sls: List<TimeSlot>) {
        selectedSlots.clear()
        selectedSlots.addAll(sls)

        val startDate = selectedSlots.first.startDate
        val endDate = selectedSlots.last.endDate

        binding.tvAppointTime.text = "${sdf2.format(startDate)} - ${sdf2.format(endDate)}"
    }

    /**
     * Slot x of each block spans base+x·30 min to base+(x+1)·30 min. For example, morning x=11 is
     * 12:30–13:00, and afternoon x=11 is 23:30–00:00 of the next day.
     */
    private fun fillSlots() {
        for (x in 0 until 12) {
            val start = DateTime(selectedDate).plusHours(7).plusMinutes(x * 30)
            val end = DateTime(selectedDate).plusHours(7).plusMinutes((x + 1) * 30)

            slotsMorning.add(TimeSlot(start.toDate(), end.toDate()))
        }

        for (x in 0 until 10) {
            val start = DateTime(selectedDate).plusHours(13).plusMinutes(x * 30)
            val end = DateTime(selectedDate).plusHours(13).plusMinutes((x + 1) * 30)

            slotsDay.add(TimeSlot(start.toDate(), end.toDate()))
        }

        for (x in 0 until 12) {
            val start = DateTime(selectedDate).plusHours(18).plusMinutes(x * 30)
            val end = DateTime(selectedDate).plusHours(18).plusMinutes((x + 1) * 30)

            slotsAfternoon.add(TimeSlot(start.toDate(), end.toDate()))
        }

        // This order must match the offsets added in the adapter receivers.
        allSlots.addAll(slotsMorning)
        allSlots.addAll(slotsDay)
        allSlots.addAll(slotsAfternoon)

        checkEnabled()
    }

    /**
     * Only entries whose start falls on the selected calendar day apply. The schedule pass runs
     * before the appointment pass, so a slot inside both ends up disabled. If specPlanData has no
     * value, no flags change.
     */
    private fun checkEnabled() {
        (vm.specPlanData.value)?.workSchedule?.forEach { ws ->

            val wsDate = DateTime(ws.workStartdate).withTimeAtStartOfDay()
            val date = DateTime(selectedDate).withTimeAtStartOfDay()

            if (wsDate.millis == date.millis) {
                checkEnabledWithWorkSchedule(slotsMorning, ws.workStartdate, ws.workEnddate)
                checkEnabledWithWorkSchedule(slotsDay, ws.workStartdate, ws.workEnddate)
                checkEnabledWithWorkSchedule(slotsAfternoon, ws.workStartdate, ws.workEnddate)
            }
        }

        (vm.specPlanData.value)?.appointments?.forEach { a ->

            val aDate = DateTime(a.appointmentStartdate).withTimeAtStartOfDay()
            val date = DateTime(selectedDate).withTimeAtStartOfDay()

            if (aDate.millis == date.millis) {
                checkEnabledWithAppointments(slotsMorning, a.appointmentStartdate!!, a.appointmentEnddate!!)
                checkEnabledWithAppointments(slotsDay, a.appointmentStartdate!!, a.appointmentEnddate!!)
                checkEnabledWithAppointments(slotsAfternoon, a.appointmentStartdate!!, a.appointmentEnddate!!)
            }
        }
    }

    /**
     * Enables only slots lying wholly inside the work interval, bounds included. Example: work
     * 09:00–12:00 enables 09:00–09:30 through 11:30–12:00, but not 08:30–09:00.
     */
    private fun checkEnabledWithWorkSchedule(
        sourceSlots: MutableList<TimeSlot>,
        workStartDate: Date,
        workEndDate: Date
    ) {
        sourceSlots.forEach { slot ->
            if ((slot.startDate.after(workStartDate) || slot.startDate == workStartDate) &&
                (slot.endDate.before(workEndDate) || slot.endDate == workEndDate))
            {
                slot.enabled = true
            }
        }
    }

    /**
     * Disables only slots lying wholly inside the appointment. Example: 10:15–11:00 disables
     * 10:30–11:00 but leaves 10:00–10:30 as it was.
     */
    private fun checkEnabledWithAppointments(
        sourceSlots: MutableList<TimeSlot>,
        appointmentStartDate: Date,
        appointmentEndDate: Date
    ) {
        sourceSlots.forEach { slot ->
            if ((slot.startDate.after(appointmentStartDate) || slot.startDate == appointmentStartDate) &&
                (slot.endDate.before(appointmentEndDate) || slot.endDate == appointmentEndDate))
            {
                slot.enabled = false
            }
        }
    }

    // Returns how many consecutive enabled slots from startIdx cover the duration, or -1
    private fun checkDurationAvailable(startIdx: Int, ls: List<TimeSlot>, duration: Int): Int {
        // Converts minutes to milliseconds; the Long literal keeps the product in Long arithmetic.
        val durationMillis = duration * 60000L

        var dur = 0L
        var cnt = 0
        var found = false

        var i = startIdx
        // Walks allSlots, so a run can cross from 12:30–13:00 into 13:00–13:30. It stops at the
        // first disabled slot or at the end of the list. Example: a 60-minute duration with two
        // enabled slots gives 30 then 60 minutes, returning 2.
        while (i < ls.size) {
            if (ls[i].enabled) {
                dur += ls[i].endDate.time - ls[i].startDate.time
                cnt++
            } else {
                break
            }

            if (dur >= durationMillis) {
                found = true
                break
            }

            i++
        }

        // When found, the count is at least 1, because the duration check comes after a slot is
        // counted.
        return if (found) cnt else -1
    }

    /**
     * Runs on every resume. It polls every 200 ms off the main thread, and its UI changes are
     * posted through mHandler.
     */
    override fun onResume() {
        super.onResume()

        val startTime = System.currentTimeMillis()

        // Wait for the printer to come up, giving up after two seconds
        lifecycleScope.launch(Dispatchers.IO) {
            while (true) {
                if (printer != null || System.currentTimeMillis() - startTime >= 2000)
                    break
                delay(200)
            }
            // With no printer after the timeout, the user is told and sent back, since the receipt
            // cannot be printed.
            if (printer == null) {
                mHandler.post {
                    parentActivity.hideProgress()
                    parentActivity.showMessage(
                            getString(R.string.attention),
                            getString(R.string.err_init_printer)
                    ) {
                        if (popToProfile) {
                            navController.popBackStack(R.id.authorizedFragment, false)
                        } else {
                            navController.popBackStack()
                        }
                    }
                }
            } else {
                mHandler.post {
                    parentActivity.hideProgress()
                }
            }
        }
    }

    /**
     * Full refresh, because tryToSelectSlots may change flags in every list.
     */
    private fun updateAdapters() {
        adapterAfternoon.notifyDataSetChanged()
        adapterDay.notifyDataSetChanged()
        adapterMorning.notifyDataSetChanged()
    }
}
