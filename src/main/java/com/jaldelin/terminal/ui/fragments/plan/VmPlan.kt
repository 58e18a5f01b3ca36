/*
 * Loads appointments for a date range and offers group booking for the plan screen, running each
 * repository call on an IO coroutine. Loaded appointments are merged into a map keyed by id, then
 * regrouped by calendar day and posted through schedData. Booking chains two requests: the group
 * appointment request is sent only after the availability check's response passes handle. Success
 * then posts the appointment id through groupAppointData.
 */
package com.jaldelin.terminal.ui.fragments.plan

import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.data.dto.DtoAppointmentReq
import com.jaldelin.terminal.data.dto.DtoGetAppointment
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class VmPlan(viewModelErr: VmErr) : VmBase(viewModelErr) {

    val groupAppointData = SingleLiveEvent<String>()

    val schedData = SingleLiveEvent<HashMap<Date, List<Appointment>>>()
    /**
     * Filled under the lock in loadAllSchedules; nothing in this class clears it, so names from
     * earlier loads remain.
     */
    val appServiceNames = hashSetOf<String>()
    val opData = SingleLiveEvent<Boolean>()

    /**
     * Keyed by appointmentId, so reloading the same appointment replaces its entry, while entries
     * from earlier ranges stay and appear in later posts.
     */
    private val rawScheduleMap = hashMapOf<String, Appointment>()
    /**
     * Holds only ArrayList values, which is what the cast when regrouping relies on.
     */
    private val scheduleByDayMap = hashMapOf<Date, List<Appointment>>()

    private val repo = MainRepo()
    val TAG = VmPlan::class.java.name

    // load the schedules between startDate and endDate, grouped by day
    fun loadAllSchedules(startDate: Date, endDate: Date, clientId: String?, serviceId: String? = null) {
        val appointment = DtoGetAppointment(
            startDate,
            endDate,
            clientId,
            null,
            serviceId
        )

        scope.launch(Dispatchers.IO) {
            val rsp = repo.loadSchedule(appointment)
            // A failed load has shown its error; nothing is posted.
            val list = handle(rsp) ?: return@launch

            // Loads run on IO threads side by side, so one at a time updates the maps.
            synchronized(rawScheduleMap) {
                list.filter {
                    !it.appointmentClientrecorded  // filter out client recorded trainings
                }.forEach { app ->
                    app.appointmentService?.serviceName?.let { appServiceNames.add(it) }
                    rawScheduleMap[app.appointmentId] = app
                }

                // Rebuilt from scratch each load, since every merged appointment is regrouped
                // below.
                scheduleByDayMap.clear()

                rawScheduleMap.values.forEach { app ->

                    val key = DateTime(app.appointmentStartdate).withTimeAtStartOfDay()
                    var arr: ArrayList<Appointment> = (scheduleByDayMap[key.toDate()] ?: ArrayList()) as ArrayList<Appointment>
                    arr.add(app)
                    scheduleByDayMap[key.toDate()] = arr
                }

                // A copy is posted, so the next load does not change the map the observer reads.
                schedData.postValue(HashMap(scheduleByDayMap))
            }
        }
    }


    fun isTrainingAvailable(appointmentId: String, clientId: String) {
        val req = DtoAppointmentReq(appointmentId, clientId)
        scope.launch(Dispatchers.IO) {
            val rsp = repo.isTrainingAvailable(req)
            handle(rsp)?.let {
                setGroupAppointment(appointmentId, clientId)
            }
        }
    }

    private fun setGroupAppointment(appointmentId: String, clientId: String) {
        val req = DtoAppointmentReq(appointmentId, clientId)
        scope.launch(Dispatchers.IO) {
            val rsp = repo.setGroupAppointment(req)
            // Any result that handle passes through posts the id; its value is not inspected.
            handle(rsp)?.let { isAppointmentCreated ->
                groupAppointData.postValue(appointmentId)
            }
        }
    }

}
