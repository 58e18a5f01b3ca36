/*
 * Loads the current client's classes for a date range and records an arrival mark for an
 * appointment. Both methods run the repository call on an IO coroutine, pass the response through
 * handle, and post a non-null result to a SingleLiveEvent that the screen observes.
 */
package com.jaldelin.terminal.ui.fragments.classes

import com.jaldelin.terminal.data.AppointClasses
import com.jaldelin.terminal.data.dto.DtoAppointmentReq
import com.jaldelin.terminal.data.dto.DtoClassesReq
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmClasses(viewModelErr: VmErr) : VmBase(viewModelErr) {
    val repo = MainRepo()
    val classesAppointData = SingleLiveEvent<List<AppointClasses>>()
    val markData = SingleLiveEvent<Boolean>()

    fun getClientClasses(startDate: Date, endDate: Date) {
        // A logged-in user is required: the !! throws if user is null, before any
        // coroutine starts.
        val clientId = this.user!!.clientId
        val req = DtoClassesReq(clientId, startDate, endDate)
        scope.launch(Dispatchers.IO) {
            val respo = repo.getClientClasses(req)
            handle(respo)?.let {
                classesAppointData.postValue(it)
            }
        }
    }

    fun setArrivalMark(appointmentId: String, clientId: String) {
        val req = DtoAppointmentReq(appointmentId, clientId)
        scope.launch(Dispatchers.IO) {
            val respo = repo.setArrivalMark(req)
            // True is posted only when handle yields a non-null result, so this method never posts
            // false.
            handle(respo)?.let {
                markData.postValue(true)
            }

        }
    }
}
