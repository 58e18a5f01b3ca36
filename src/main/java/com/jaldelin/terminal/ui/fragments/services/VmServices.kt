/*
 * Drives the services screen. Each public method builds a request DTO, runs a MainRepo call on the
 * IO dispatcher inside scope, passes the result through handle, and posts the outcome to one of
 * the SingleLiveEvent fields the UI observes. postValue is used because the work runs off the main
 * thread. Services and packages both go to servicesData, so whichever call finishes last sets what
 * observers see.
 */
package com.jaldelin.terminal.ui.fragments.services

import com.jaldelin.terminal.data.DepartmentSpec
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.data.dto.DtoBuyPayReq
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoCreditReq
import com.jaldelin.terminal.data.dto.DtoDepReq
import com.jaldelin.terminal.data.dto.DtoServiceReq
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmServices(viewModelErr: VmErr) : VmBase(viewModelErr) {
    val TAG = VmServices::class.java.name
    val servicesData = SingleLiveEvent<List<Service>>()
    val specData = SingleLiveEvent<List<Spec>>()
    val creditStatusData = SingleLiveEvent<Boolean>()
    val opData = SingleLiveEvent<Boolean>()
    private val repo = MainRepo()
    var depSpecList: List<DepartmentSpec>? = null


    /**
     * With depId set, only the first returned department's services are posted. With null depId,
     * the services of every returned department are concatenated. An empty response posts an empty
     * list, and when handle yields null nothing is posted.
     */
    fun loadServicesByDep(depId: String?, clientId: String?) {
        val dtoClientReq = DtoClientReq(clientId, depId)

        scope.launch(Dispatchers.IO) {

            handle(repo.loadClientDepServices(dtoClientReq))?.let { depServicesList ->
                if (depServicesList.isNotEmpty()) {
                    if (depId !=null)
                        servicesData.postValue(depServicesList[0].departmentContent!!)
                    else{
                        // No department given: merge the services of all departments
                        val res = mutableListOf<Service>()
                        depServicesList.forEach {
                            res.addAll(it.departmentContent!!)
                        }
                        servicesData.postValue(res)
                    }
                }
                else servicesData.postValue(listOf())

            }
        }
    }

    /**
     * Each package is stamped with the orgId of the chosen service before the list replaces
     * whatever servicesData held.
     */
    fun loadServicePackages(clientId: String?,service: Service){
        val dtoServiceReq = DtoServiceReq(clientId, service.serviceId,service.pricetypeId)
        scope.launch(Dispatchers.IO) {
            handle(repo.getServicePackages(dtoServiceReq))?.let {
                it.forEach { servicePackage ->
                    servicePackage.orgId = service.orgId
                }
                servicesData.postValue(it)
            }
        }
    }

    /**
     * servicePrice and orgId must be non-null, since !! runs on the caller's thread before the
     * launch. Any non-null result from handle posts true, and null posts false.
     */
    fun getCreditStatus(clientId: String, service: Service) {
        val dtoCreditReq =
            DtoCreditReq(clientId, service.serviceId, service.servicePrice!!, service.orgId!!)
        scope.launch(Dispatchers.IO) {
            val creditData = handle(repo.getCreditStatus(dtoCreditReq))
            if (creditData != null) {
                creditStatusData.postValue(true)
            }
            if (creditData == null) {
                creditStatusData.postValue(false)
            }
        }
    }

    /**
     * opData gets true when the buy call returns a non-null result through handle, and false
     * otherwise.
     */
    fun buyInCredit(clientId: String, service: Service, orgId: String) {
        val dtoBuyPayReq = DtoBuyPayReq(
            clientId,
            listOf(service),
            orgId = orgId
        )
        scope.launch(Dispatchers.IO) {
            val buyData = handle(repo.buy(dtoBuyPayReq))
            if (buyData != null) {
                opData.postValue(true)
            }
            if (buyData == null) {
                opData.postValue(false)
            }
        }
    }

    /**
     * The raw department list is kept in depSpecList, and the specialists are flattened across
     * departments. Departments with a null specialistList are skipped, and only the first
     * specialist per specialistId is kept. For example, departments holding [A,B] and [B,C] give
     * [A,B,C].
     */
    fun loadDepartmentSpec(serviceId: String? = null) {
        val depReq = DtoDepReq(serviceId = serviceId)
        scope.launch(Dispatchers.IO) {
            handle(repo.loadDepartmentSpec(depReq))?.apply {
                depSpecList = this
                val res = this.filter {
                    it.specialistList != null
                }.flatMap {
                    it.specialistList!!
                }.distinctBy {
                    it.specialistId
                }
                specData.postValue(res)
            }
        }
    }
}
