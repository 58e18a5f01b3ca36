/*
 * Runs the booking screen for one specialist, using a spec, an optional service and a popToProfile
 * flag from the arguments. It shows the specialist's name and photo, a month calendar and the
 * chosen service. The view model's client services list fills specServices, and the first entry
 * becomes the selection when none was given. The schedule is loaded for one month ahead on start
 * and again for each month the calendar moves to. Without a preset service, the dialog returns the
 * chosen position through a ResultReceiver, and the booking button checks the date and the bought
 * flag before passing spec, date and service to the time screen.
 */
package com.jaldelin.terminal.ui.fragments.appointments

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.databinding.FragmentAppointmentBinding
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.components.PrevDaysDecorator
import com.jaldelin.terminal.ui.dialogs.ListSpecServicesDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots

class AppointmentFragment :
    BaseFragment<FragmentAppointmentBinding, VmAppointments>(VmAppointments::class.java) {

    private var spec: Spec? = null
    private var selectedService: Service? = null
    private var selectedDate: Date? = null
    /**
     * When true, Back returns to authorizedFragment instead of the previous screen.
     */
    private var popToProfile = false

    /**
     * Formats the calendar title as the standalone month name and year in Russian.
     */
    private var sdf = SimpleDateFormat("LLLL yyyy", Locale("ru"))

    /**
     * Local copy of the view model's service list; the dialog's result code is an index into it.
     */
    var specServices = mutableListOf<Service>()

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAppointmentBinding =
        FragmentAppointmentBinding::inflate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run first: it sets binding, vm, navController and parentActivity, which init()
        // uses.
        super.onCreateView(inflater, container, savedInstanceState)

        init()

        return binding.root
    }


    fun init() {

        spec = arguments?.getParcelable("spec")

        popToProfile = arguments?.getBoolean("popToProfile")?:false

        val service = arguments?.getParcelable<Service>("service")

        selectedService = service
        // A service passed in is final; the filter row is hidden further down.
        if(service != null) binding.tvSelectedservice.text = selectedService!!.serviceName

        vm.services4ClientData.observe(viewLifecycleOwner) { items ->
            specServices.clear()
            specServices.addAll(items)
            // Defaults to the first service only when nothing is selected, so later list updates
            // do not overwrite a passed-in or picked service.
            if(selectedService == null) {
                if(specServices.size > 0) {
                    selectedService = specServices[0]
                    binding.tvSelectedservice.text = selectedService!!.serviceName
                }
            }
        }


        binding.btnBack.setOnClickListener {
            if(popToProfile) {
                // inclusive is false, so authorizedFragment itself stays on the back stack.
                navController.popBackStack(R.id.authorizedFragment, false)
            }
            else {
                navController.popBackStack()
            }
        }


        if(spec != null) {

            val phoneMask = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
            phoneMask.insertFront(spec!!.specialistPhone)

            binding.tvSpecName.text = "${spec!!.specialistLastname} ${spec!!.specialistName}"
            GlideApp.with(this).load("http://" + spec!!.specialistPhoto).into(binding.imageViewPhoto)
        }

        binding.calView.setTitleFormatter {
            val c1 = Calendar.getInstance()
            // The widget's month is one-based and Calendar's is zero-based, hence the minus one;
            // for example, March (3) becomes index 2.
            c1[it.year, it.month - 1] = it.day
            sdf.format(c1.time)
        }

        binding.calView.addDecorator(PrevDaysDecorator(requireContext()))

        // Reloads the schedule for one month starting at the shown date each time the calendar
        // changes month.
        binding.calView.setOnMonthChangedListener { widget, date ->
            val c1 = Calendar.getInstance()
            c1[date.year, date.month - 1] = date.day
            val selectedDate = c1.time
            loadData4Month(selectedDate)
        }

        if(service == null) {
            binding.layFilter.setOnClickListener {
                if (selectedService != null) {
                    val dlg = ListSpecServicesDialog()
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("data", (specServices as ArrayList<Service>?))
                    // The dialog reports the chosen list position as the result code
                    bundle.putParcelable("receiver", object : ResultReceiver(mHandler) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            // resultCode is the position picked in the dialog, looked up in the
                            // same specServices list that was sent to it.
                            selectedService = specServices[resultCode]
                            // An empty room name is replaced with the define_room text before the
                            // service is shown or passed on.
                            if (selectedService!!.serviceRoom!!.isEmpty())
                                selectedService!!.serviceRoom = getString(R.string.define_room)
                            binding.tvSelectedservice.text = selectedService!!.serviceName
                        }
                    })
                    dlg.arguments = bundle
                    dlg.show(childFragmentManager, "dialog")
                }
            }
        } else {
            binding.layFilter.visibility = View.GONE
        }

        binding.tvAppontment.setOnClickListener {
            if(binding.calView.selectedDate == null) {
                parentActivity.showMessage(getString(R.string.attention), getString(R.string.err_app_date_not_set))
            } else {
                // A null bought flag counts as not bought, so only an explicit true lets the
                // booking continue.
                if (selectedService == null || (selectedService?.bought != true)) {
                    parentActivity.showMessage(
                        getString(R.string.err_app_service_not_bought_title),
                        getString(R.string.err_app_service_not_bought_text),
                        null, getString(R.string.no), {}, {}
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putParcelable("spec", spec)
                    val c1 = Calendar.getInstance()
                    // Applies the same one-based to zero-based month conversion to the selected
                    // day.
                    c1[binding.calView.selectedDate!!.year,binding.calView.selectedDate!!.month - 1] = binding.calView.selectedDate!!.day
                    bundle.putSerializable("date", c1.time)
                    bundle.putParcelable("service", selectedService)
                    navController.navigate(R.id.action_appointmentFragment_to_appointmentTimeFragment, bundle)
                }
            }
        }

        // One month from now at midnight; for example, 15 January at 14:00 gives 15 February at
        // 00:00.
        val date2 = DateTime().plusMonths(1).withTimeAtStartOfDay()

        // The first load runs from the current moment and is skipped when there is no user or no
        // spec.
        if(vm.user != null && spec != null) vm.loadSpecSchedule(vm.user!!.clientId, Date(), date2.toDate(), spec!!.specialistId!!)
    }


    private fun loadData4Month(selectedDate: Date) {

        // Range runs from the start of the given day to the same day one month later; for example,
        // 1 March gives 1 March 00:00 to 1 April 00:00.
        val date1 = DateTime(selectedDate.time).withTimeAtStartOfDay()
        val date2 = DateTime(selectedDate.time).plusMonths(1).withTimeAtStartOfDay()

        vm.loadSpecSchedule(vm.user!!.clientId,date1.toDate(), date2.toDate(), spec!!.specialistId!!)
    }
}
