/*
 * Loads departments, offers and department specialists from MainRepo in coroutines on the IO
 * dispatcher. Each response goes through handle, and only non-null results are posted to
 * single-shot live events. loadDepartmentSpec also stores the raw list and publishes one merged
 * specialist list.
 */
package com.jaldelin.terminal.ui.fragments.info

import com.jaldelin.terminal.data.Campaign
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.data.DepartmentSpec
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoDepReq
import com.jaldelin.terminal.data.dto.Req
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmInfo(viewModelErr: VmErr) : VmBase(viewModelErr) {
    /**
     * Written only by loadDepartmentSpec from a background coroutine; it stays null until a call
     * gets a non-null result.
     */
    var depSpecList: List<DepartmentSpec>? = null

    val depsData = SingleLiveEvent<List<Department>>()
    val specData = SingleLiveEvent<List<Spec>>()
    val offersData = SingleLiveEvent<List<Campaign>>()
    private val repo = MainRepo()
    val TAG: String = VmInfo::class.java.name

    fun loadDepartments(clientId: String?){
        val req = DtoClientReq(clientId = clientId)
        scope.launch(Dispatchers.IO) {
            val respo = repo.loadDepartments(req)
            val list = handle(respo)
            // When handle yields null, nothing is posted, so observers get no update for that
            // call.
            if (list != null) {
                // postValue is used because this runs on an IO thread.
                depsData.postValue(list)
            }
        }
    }

    fun loadOffers(){
        val req = Req()
        scope.launch(Dispatchers.IO) {
            val respo = repo.loadOffers(req)
            val list = handle(respo)
            if (list != null) {
                offersData.postValue(list)
            }
        }
    }


    fun loadDepartmentSpec(serviceId: String? = null) {
        val req = DtoDepReq(serviceId = serviceId)
        scope.launch(Dispatchers.IO) {
            val respo = repo.loadDepartmentSpec(req)
            val list = handle(respo)
            if (list != null) {
                depSpecList = list
                // Save specialists too, without duplicates
                val s = list.filter {
                    it.specialistList != null
                }

                val spec = mutableListOf<Spec>()
                s.forEach { x ->
                    spec.addAll(x.specialistList!!)
                }
                // Keeps the first entry per specialistId. For example, specialist 7 listed under
                // departments A then B appears once, as A's entry.
                val distinctSpec = spec.distinctBy { it.specialistId }
                specData.postValue(distinctSpec)
            }

        }
    }
}
