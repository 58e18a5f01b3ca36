/*
 * Loads appointment data through MainRepo on IO coroutines and publishes the results through
 * LiveData fields that the UI observes. Loading departments fills depList and depSpecList and
 * posts a list of specialists with no repeats. Loading a specialist's schedule starts two more
 * requests in turn: first the services that specialist offers the client, then the client's bought
 * services, which mark the matching entries before they are posted. Each response goes through
 * handle, and a null result posts nothing.
 */
package com.jaldelin.terminal.ui.fragments.appointments

import androidx.lifecycle.MutableLiveData
import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.data.DepartmentSpec
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.data.SpecAppointments
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoDepReq
import com.jaldelin.terminal.data.dto.DtoGetAppointment
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmAppointments(viewModelErr: VmErr) : VmBase(viewModelErr) {
    private val repo = MainRepo()
    val TAG = VmAppointments::class.java.name

    /**
     * Set only when the departments request returns non-null, so a failed later load keeps the
     * earlier list.
     */
    var depList: List<Department>? = null
    var depSpecList: List<DepartmentSpec>? = null

    val services4ClientData = SingleLiveEvent<List<Service>>()
    /**
     * Unlike the other outputs, this is a plain MutableLiveData, so an observer that attaches
     * later still receives the latest schedule.
     */
    val specPlanData = MutableLiveData<SpecAppointments>()
    val persAppData = SingleLiveEvent<Appointment>()
    val specData = SingleLiveEvent<List<Spec>>()

    val opData = SingleLiveEvent<Boolean>()

    //Load departments and specs
    fun loadDepartmentSpec(serviceId: String? = null) {
        val dtoDepReq = DtoDepReq(serviceId = serviceId)

        scope.launch(Dispatchers.IO) {
            // A user must be set before this runs, or the non-null assertion throws inside the
            // coroutine.
            val clientId = user!!.clientId
            val respo1 = repo.loadDepartments(DtoClientReq(clientId))
            val list1 = handle(respo1)
            if (list1 != null) depList = list1
            // Runs even when the departments request failed, because the first result does not
            // gate it.
            val respo2 = repo.loadDepartmentSpec(dtoDepReq)
            val list2 = handle(respo2)
            if (list2 != null){
                depSpecList = list2
                // collect the specialists of all departments, each one once
                val withSpecialists = list2.filter { it.specialistList!=null }
                val allSpecs = mutableListOf<Spec>()
                withSpecialists.forEach { depSpec->allSpecs.addAll(depSpec.specialistList!!) }
                // Departments holding specialists 1,2 and 2,3 give 1,2,3, keeping the first
                // occurrence of each id.
                val uniqueSpecs = allSpecs.distinctBy { it.specialistId }
                specData.postValue(uniqueSpecs)

            }
        }

    }

    fun loadSpecSchedule(clientId: String, startDate: Date, endDate: Date, specId: String) {
        val appointment = DtoGetAppointment(
            startDate,
            endDate,
            clientId,
            specId
        )
        scope.launch(Dispatchers.IO) {
            val respo = repo.loadSpecSchedule(appointment)
            val list = handle(respo)
            if (list != null) {
                specPlanData.postValue(list)
                // Services are requested only after a schedule result has been posted.
                loadServicesAvailable4Client(clientId,specId)
            }
            }
        }
    private  fun loadServicesAvailable4Client(clientId: String?, specId: String){
        val appointment = DtoGetAppointment(clientId=clientId, specialistId = specId)

        scope.launch(Dispatchers.IO) {
            val respo1 = repo.loadTrainerServicesAvailable4Client(appointment)
            val list1 = handle(respo1)
            if (list1 != null) {
                // The assertion holds on this path because loadSpecSchedule passes a non-null
                // clientId.
                markTrainerServicesBoughtByClient(clientId!!,list1)
                }
            }
    }
    private fun markTrainerServicesBoughtByClient(clientId: String,specServices:List<Service>){
        val reqDto = DtoClientReq(clientId)
        scope.launch(Dispatchers.IO) {
            val respo = repo.loadServicesBoughtByClient(reqDto)
            val list = handle(respo)
            if(list!=null){
                // Marks the passed Service objects in place and never resets a flag to false. For
                // example, offered s1,s2 and bought s2 leaves only s2 marked bought.
                for(tService in specServices)for(bService in list)if(tService.serviceId==bService.serviceId)tService.bought=true
                services4ClientData.postValue(specServices)
            }
        }
    }

    //Create personal appointment at the service
    fun setPersonalAppointment(start:Date, end:Date, clientId:String, specId:String, serviceId:String){
        val dtoAppointment =
            DtoGetAppointment( start,end,clientId,specId,serviceId)
        scope.launch(Dispatchers.IO){
            val respo = repo.setPersonalTraining(dtoAppointment)
            val result = handle(respo)
            if(result!=null){
                persAppData.postValue(result)
            }
        }
    }
}
