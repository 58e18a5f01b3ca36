/*
 * Loads clinic departments, the specialists working in them and one specialist's free appointments
 * from the repository, each on an IO coroutine, and hands results to the UI through one-shot live
 * events. loadDepartmentSpec also starts a department load, then flattens every department's
 * specialists into one list for specData. loadScheduleForSpec merges each response into
 * rawScheduleMap, which keeps entries across calls, then rebuilds scheduleByDayMap from it for the
 * requested specialist. Results are only stored or posted when handle returns a non-null value.
 */
package com.jaldelin.terminal.ui.fragments.trainers

import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.data.DepartmentSpec
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoDepReq
import com.jaldelin.terminal.data.dto.DtoGetAppointment
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class VmTrainers(viewModelErr: VmErr): VmBase(viewModelErr) {

    var depsList: List<Department>? = null

    //данные о всех специалистах во всех отделениях клиеники
    val specData = SingleLiveEvent<List<Spec>>()
    var depSpecList: List<DepartmentSpec>? = null

    //данные о доступных записях для специалиста (loadScheduleForSpec)
    val schedData = SingleLiveEvent<HashMap<Date, List<Appointment>>>()
    val opData = SingleLiveEvent<Boolean?>()

    //все записи, полученные с сервера
    private val rawScheduleMap: HashMap<String, Appointment> = HashMap()
    //сгруппированные записи по дням
    private val scheduleByDayMap: HashMap<Date, List<Appointment>> = HashMap()

    private val repo: MainRepo = MainRepo()

    val TAG = VmTrainers::class.java.name

    fun loadDepartments(clientId: String?) {
        val req = DtoClientReq(clientId)
        scope.launch(Dispatchers.IO) {
            val respo = repo.loadDepartments(req)
            depsList = handle(respo)
        }
    }

    fun loadDepartmentSpec(serviceId: String? = null) {
        val req = DtoDepReq(serviceId = serviceId)
        scope.launch(Dispatchers.IO) {
            // This starts its own coroutine and is not awaited, so depsList may be filled before
            // or after specData is posted below.
            loadDepartments(clientId = user?.clientId)
            val respo = repo.loadDepartmentSpec(req)
            val data = handle(respo)
            if (data != null) {
                //сохраним полную информацию
                depSpecList = data

                //разворачиваем все специалисты для списка специалистов
                val allSpecs = data.filter { it.specialistList != null }
                        .flatMap { it.specialistList!! }
                        .distinctBy { it.specialistId }

                // Specialists from every department, skipping departments with a null list;
                // distinctBy keeps the first entry per specialistId, so a specialist in two
                // departments appears once.
                specData.postValue(allSpecs)
            }
        }
    }


    fun loadScheduleForSpec(startDate: Date, endDate: Date, specId: String?, clientId: String?, serviceId: String? = null) {

        val request = DtoGetAppointment(

                startdate = startDate,
                enddate = endDate,

                clientId = clientId,
                specialistId = specId,
                serviceId = serviceId
        )
        scope.launch(Dispatchers.IO) {
            val respo = repo.loadSchedule(request)
            val data = handle(respo)
            if (data != null) {
                for (appointment in data) {
                    // Keyed by appointmentId, so a repeated id replaces the earlier entry and
                    // appointments from earlier date ranges stay in the map.
                    rawScheduleMap.put(appointment.appointmentId, appointment)
                }
                //раскидаем по дням
                scheduleByDayMap.clear()
                // Filters the whole accumulated map, not only this response, so slots this
                // specialist got in earlier calls are grouped too.
                val tmpMap = rawScheduleMap.values.filter {  it.appointmentSpecialist?.specialistId == specId }
                for (appointment in tmpMap) {
                    // Truncates to midnight in the default time zone, so a 14:30 and a 09:00 slot
                    // on the same day share one key.
                    val dateTime = DateTime(appointment.appointmentStartdate)
                            .withTimeAtStartOfDay()

                    val key = dateTime.toDate()
                    // Reuses the day's existing list when it is an ArrayList; otherwise starts a
                    // new one.
                    val list: ArrayList<Appointment> = (scheduleByDayMap.get(key) as? ArrayList<Appointment>) ?: ArrayList()
                    list.add(appointment)
                    scheduleByDayMap.put(key, list)
                }

                // The same map instance is posted on every call and is cleared and refilled on the
                // next one.
                schedData.postValue(scheduleByDayMap)
            }
        }

    }
}
