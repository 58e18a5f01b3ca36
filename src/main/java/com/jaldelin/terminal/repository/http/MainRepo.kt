/*
 * Exposes one suspend function per backend operation. Each one builds a Retrofit call and passes
 * it to the inherited performCall, so results come back as Respo values. Nearly all operations go
 * through TerminalApi with the Basic header kept in the companion object, which is built from
 * conf.apiUser and conf.apiPass on first use and then cached. enterByPhoto uses performCallFaceId
 * and sends conf.faceidUrl in place of the header, while getConfig uses ConfigApi with the fixed
 * configHeader. Code that changes the API credentials in conf must call recalcHeader afterwards.
 */
package com.jaldelin.terminal.repository.http

import android.util.Base64

import com.jaldelin.terminal.data.AppointClasses
import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.data.Campaign
import com.jaldelin.terminal.data.CommonParams
import com.jaldelin.terminal.data.Config
import com.jaldelin.terminal.data.Debt
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.data.DepartmentServices
import com.jaldelin.terminal.data.DepartmentSpec
import com.jaldelin.terminal.data.InstallmentPlan
import com.jaldelin.terminal.data.Membership
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.SpecAppointments
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.DtoAppointmentReq
import com.jaldelin.terminal.data.dto.DtoAvailableResp
import com.jaldelin.terminal.data.dto.DtoBuyPayReq
import com.jaldelin.terminal.data.dto.DtoBuyResp
import com.jaldelin.terminal.data.dto.DtoClassesReq
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.DtoClientResp
import com.jaldelin.terminal.data.dto.DtoCreateUser
import com.jaldelin.terminal.data.dto.DtoCreditReq
import com.jaldelin.terminal.data.dto.DtoDepReq
import com.jaldelin.terminal.data.dto.DtoFillDepositReq
import com.jaldelin.terminal.data.dto.DtoFreezeResp
import com.jaldelin.terminal.data.dto.DtoFrozeReq
import com.jaldelin.terminal.data.dto.DtoGetAppointment
import com.jaldelin.terminal.data.dto.DtoGetUser
import com.jaldelin.terminal.data.dto.DtoInstallmentReq
import com.jaldelin.terminal.data.dto.DtoProductReq
import com.jaldelin.terminal.data.dto.DtoServiceReq
import com.jaldelin.terminal.data.dto.Req
import com.jaldelin.terminal.data.dto.Respo
import com.jaldelin.terminal.repository.RemoteRepo

class MainRepo: RemoteRepo() {

    /**
     * performCall executes synchronously, so each of these functions blocks its thread for the
     * whole request.
     */
    suspend fun findUser(user: DtoGetUser): Respo<User> =
        performCall(TerminalApi.get().getClient(header(), user))

    suspend fun createUser(user: DtoCreateUser): Respo<DtoClientResp> =
        performCall(TerminalApi.get().createClient(header(), user))

    suspend fun updateUser(user: DtoCreateUser): Respo<DtoClientResp> =
        performCall(TerminalApi.get().updateClient(header(), user))

    suspend fun loadDepartments(req: DtoClientReq): Respo<List<Department>> =
        performCall(TerminalApi.get().getDepartments(header(), req))

    suspend fun loadDepartmentSpec(req: DtoDepReq): Respo<List<DepartmentSpec>> =
        performCall(TerminalApi.get().getDepartmentSpec(header(), req))

    suspend fun loadOffers(req: Req): Respo<List<Campaign>> =
        performCall(TerminalApi.get().getOffers(header(), req))

    suspend fun loadClientDepServices(req: DtoClientReq): Respo<List<DepartmentServices>> =
        performCall(TerminalApi.get().getClientPrice(header(), req))

    /**
     * This is the only call that passes an argument to TerminalApi.get, here the string
     * yyyy-MM-dd.
     */
    suspend fun loadSchedule(req: DtoGetAppointment): Respo<List<Appointment>> =
        performCall(TerminalApi.get("yyyy-MM-dd").getAppointments(header(), req))

    suspend fun uploadFile(req: DtoClientReq): Respo<DtoClientResp> =
        performCall(TerminalApi.get().uploadPhoto(header(), req))

    /**
     * Goes through performCallFaceId, so the response is not unwrapped from the Resp envelope and
     * no header from header() is sent.
     */
    suspend fun enterByPhoto(req: DtoClientReq): Respo<DtoClientResp> =
        performCallFaceId(TerminalApi.get().enterByPhoto(conf.faceidUrl, req))

    suspend fun loadProductDetail(req: DtoProductReq): Respo<Membership> =
        performCall(TerminalApi.get().getProductDetail(header(), req))

    suspend fun isTrainingAvailable(req: DtoAppointmentReq): Respo<Void> =
        performCall(TerminalApi.get().isTrainingAvailable(header(), req))

    suspend fun setGroupAppointment(req: DtoAppointmentReq): Respo<Void> =
        performCall(TerminalApi.get().setGroupAppointment(header(), req))

    suspend fun getInstallmentsPlan(req: DtoInstallmentReq): Respo<List<InstallmentPlan>> =
        performCall(TerminalApi.get().getInstallmentsPlan(header(), req))

    suspend fun buyAndPay(req: DtoBuyPayReq): Respo<DtoBuyResp> =
        performCall(TerminalApi.get().buyAndPay(header(), req))

    suspend fun buy(req: DtoBuyPayReq): Respo<DtoBuyResp> =
        performCall(TerminalApi.get().buy(header(), req))

    suspend fun pay(req: DtoBuyPayReq): Respo<DtoBuyResp> =
        performCall(TerminalApi.get().pay(header(), req))

    suspend fun refillDeposit(req: DtoFillDepositReq): Respo<DtoBuyResp> =
        performCall(TerminalApi.get().refillDeposit(header(), req))

    suspend fun getParams(req: Req): Respo<CommonParams> =
        performCall(TerminalApi.get().getParams(header(), req))

    suspend fun loadDebts(req: DtoClientReq): Respo<Debt> =
        performCall(TerminalApi.get().loadDebts(header(), req))

    suspend fun loadAvailablePayments(req: DtoBuyPayReq): Respo<List<DtoAvailableResp>> =
        performCall(TerminalApi.get().loadAvailablePayments(header(), req))

    suspend fun freeze(req: DtoFrozeReq): Respo<DtoFreezeResp> =
        performCall(TerminalApi.get().freeze(header(), req))

    suspend fun defrost(req: DtoFrozeReq): Respo<DtoFreezeResp> =
        performCall(TerminalApi.get().defrost(header(), req))

    suspend fun getClientClasses(req: DtoClassesReq): Respo<List<AppointClasses>> =
        performCall(TerminalApi.get().getClientClasses(header(), req))

    suspend fun setArrivalMark(req: DtoAppointmentReq): Respo<List<Void>> =
        performCall(TerminalApi.get().setArrivalMark(header(), req))

    suspend fun loadSpecSchedule(req: DtoGetAppointment): Respo<SpecAppointments> =
        performCall(TerminalApi.get().getTrainerWorkSchedule(header(), req))

    suspend fun loadTrainerServicesAvailable4Client(req: DtoGetAppointment): Respo<List<Service>> =
        performCall(TerminalApi.get().getTrainerAvailableServices(header(), req))

    suspend fun loadServicesBoughtByClient(req: DtoClientReq): Respo<List<Service>>  =
        performCall(TerminalApi.get().getClientBoughtServices(header(), req))

    suspend fun setPersonalTraining(req: DtoGetAppointment): Respo<Appointment>  =
        performCall(TerminalApi.get().setPersonalTraining(header(), req))

    /**
     * The payload is untyped as Any, so Gson yields its generic structures, such as maps or lists.
     */
    suspend fun getCreditStatus(req: DtoCreditReq): Respo<Any>  =
        performCall(TerminalApi.get().getCreditStatus(header(), req))

    suspend fun getServicePackages(req: DtoServiceReq): Respo<List<Service>> =
        performCall(TerminalApi.get().getServicePackages(header(), req))

    /**
     * Uses configHeader instead of header(), so it does not depend on the credentials held in
     * conf.
     */
    suspend fun getConfig(guid: String): Respo<Config> =
        performCall(ConfigApi.get().getConfig(authHeader = configHeader, guid = guid))

    companion object {
        // An empty value means the header has not been computed yet; header() fills it on first
        // use.
        private var header = ""
        // Computed once when the companion is initialized and never changes afterwards.
        val configHeader = "Basic " + Base64.encodeToString("CONFIG_USER:CONFIG_PASSWORD".encodeToByteArray(), Base64.NO_WRAP)

        // After the first call, this returns the same cached value until recalcHeader runs, even
        // if conf changes in between.
        fun header(): String {
            if (header.isEmpty()) recalcHeader()
            return header
        }

        // Joins user and password as user:pass, Base64-encodes the result and prefixes Basic. For
        // example, apiUser a and apiPass b give a:b, which encodes to YTpi, so the header is Basic
        // YTpi. NO_WRAP stops the Android encoder from appending a line break, which a header
        // value cannot contain. Even with both credentials empty the result is non-empty, so
        // header() will not recompute it.
        fun recalcHeader() {
            header =
                "Basic " + Base64.encodeToString(
                    (conf.apiUser + ":" + conf.apiPass).encodeToByteArray(),
                    Base64.NO_WRAP
                )
        }
    }
}
