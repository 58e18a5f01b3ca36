/*
 * Keeps the amounts of a payment in step while the user sets it up, then builds the receipt lines
 * for it. createModel makes the current PrepayModel, and createDepositModel makes deposit models.
 * Both get one shared property callback, so any change to a discount or a deposit sum recalculates
 * the amount left to pay. checkAvailableDepBonus should run before deposit models are created,
 * because it posts the available amounts that set their limits. The network and cash-register work
 * runs on the IO dispatcher, and results come back through SingleLiveEvents. createPayment needs a
 * current model.
 */
package com.jaldelin.terminal.ui.fragments.preparepay

import android.content.Context
import androidx.databinding.Observable
import com.jaldelin.terminal.BR
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.atol.data.BillPosition
import com.jaldelin.terminal.atol.data.PriznakPredmetaRascheta
import com.jaldelin.terminal.data.DebtOrService
import com.jaldelin.terminal.data.InstallmentPlan
import com.jaldelin.terminal.data.Payment
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.ServiceType
import com.jaldelin.terminal.data.UserDeposit
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.DtoAvailableResp
import com.jaldelin.terminal.data.dto.DtoBuyPayReq
import com.jaldelin.terminal.data.dto.DtoInstallmentReq
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.fragments.preparepay.model.DepositModel
import com.jaldelin.terminal.ui.fragments.preparepay.model.PrepayModel
import com.jaldelin.terminal.ui.utils.Preferences
import com.jaldelin.terminal.ui.utils.Utils
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmPreparePay(viewModelErr: VmErr) : VmBase(viewModelErr) {

    /**
     * The current model, set by createModel and cleared by clearModel; the callback and
     * createPayment force-unwrap it, so they must not run without one.
     */
    var model: PrepayModel? = null


    val installmentData = SingleLiveEvent<List<InstallmentPlan>>()
    val installmentTitles=ArrayList<String>()
    val opData = SingleLiveEvent<Boolean>()
    val atolData = SingleLiveEvent<Boolean>()
    val availableData = SingleLiveEvent<List<DtoAvailableResp>>()
    private val repo = MainRepo()
    val TAG: String = VmPreparePay::class.java.name

    /**
     * One instance is registered on the prepay model and on every deposit model, so it tells the
     * senders apart by propertyId alone.
     */
    private val propCallBack = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            when (propertyId) {
                // discount changed on the prepay model
                BR.discount -> {
                    applyDiscountChange(model!!)
                }
                // deposit sum changed on a deposit model
                BR.sum -> {
                    // The deposits' total is summed again from the list, so it includes the
                    // deposit that just changed.
                    val depos = model!!.deposits.map { it.sum }.sum()
                    val s = model!!.totalPaySum - model!!.discount - depos
                    val depMod = (sender as DepositModel)
                    // If deposits overshoot, the overshoot is taken back from the deposit that
                    // changed: total 100, discount 10, deposits 95 gives s = -5, so that deposit
                    // is set to its sum minus 5.
                    if (s < 0) {
                        depMod.depositSum = (depMod.sum + s).toInt().toString()
                    } else {
                        model!!.sumFromDeposit = depos
                        model!!.sumToPay = s
                    }
                }
            }
        }
    }

    private fun calcSumToPay(m: PrepayModel) = m.totalPaySum - m.discount - m.sumFromDeposit
    private fun applyDiscountChange(m: PrepayModel) {
        val s = calcSumToPay(m)
        // A negative remainder shrinks the bonus: total 100, deposits 30, discount 80 gives s =
        // -10, so bonus becomes "70".
        if (s < 0) {
            m.bonus = (m.discount + s).toInt().toString()
        } else {
            m.sumToPay = s
        }
    }

    fun createModel(
        title: String,
        totalSum: Double,
        paid: Double,
        toPay: Double,
        typ: DebtOrService
    ): PrepayModel {
        val realModel = PrepayModel()
        realModel.servicesTitle = title
        realModel.totalPaySum = totalSum
        realModel.paidSum = paid
        realModel.type = typ
        realModel.sumToPay = toPay
        this.model = realModel
        // Registered after all fields are set, so filling the fields above cannot trigger a
        // recalculation on a half-built model.
        realModel.addOnPropertyChangedCallback(propCallBack)
        return realModel
    }


    fun clearModel() {
        // Deposits are unregistered as well, or they would keep calling back into a model that is
        // gone.
        model?.deposits?.forEach { it.removeOnPropertyChangedCallback(propCallBack) }
        model?.removeOnPropertyChangedCallback(propCallBack)
        model = null

    }


    fun createDepositModel(userDep: UserDeposit): DepositModel {

        val dep = DepositModel(userDep.depositId, userDep.depositName, userDep.depositBalance)

        // Without loaded availability data, maxDeposit keeps its default.
        availableData.value?.let {
            dep.maxDeposit = Utils.getAvailableDeposit(it, userDep.depositId)
        }

        dep.addOnPropertyChangedCallback(propCallBack)
        return dep
    }


    fun testAtol(ctx: Context, orgId: String) {
        scope.launch(Dispatchers.IO) {
            val atol = AtolHelper.createAtol(
                ctx, conf, orgId, Preferences.prefs?.cashier!!, true, true, atolErrHandler
            ) ?: run {
                atolData.postValue(false)
                return@launch
            }

            // The connection only serves as a probe, so it is closed and destroyed before the
            // status is read and posted.
            AtolHelper.close(atol)
            AtolHelper.destroyAtol(atol)
            // Posts true only when the status is READY, false otherwise.
            atolData.postValue(atol.status === AtolStatus.READY)
        }

    }


    fun getInstallmentsPlan(sum: Double) {
        val req=DtoInstallmentReq(sum)
        scope.launch (Dispatchers.IO){
            val respo=repo.getInstallmentsPlan(req)
            handle(respo)?.let {
                // The titles are rebuilt in the same order as the posted plans, so an index into
                // one list matches the other.
                installmentTitles.clear()
                installmentTitles.addAll(
                    it.map {it.planName}
                )
                installmentData.postValue(it)
            }

        }
    }

    fun checkAvailableDepBonus(clientId: String, services: List<Service>, orgId: String) {

        val req = DtoBuyPayReq(clientId, services, orgId=orgId)
        scope.launch(Dispatchers.IO) {

            val respo1 = repo.loadAvailablePayments(req)
            handle(respo1)?.let { avai ->
                val maxBonAvail = user?.clientBonuslist?.let { if(it.isNullOrEmpty())0.0 else it[0].bonusBalance  } ?: 0.0

                // The usable bonus is capped by the balance: 500 available with a balance of 300
                // gives 300.
                model?.maxBonus = if (avai.isEmpty()) 0.0 else Utils.getAvailableBonus(avai).coerceAtMost(maxBonAvail)
                availableData.postValue(avai)
            }
        }

    }

    private fun divideBonusAndCorrectPayment(billPositions: List<BillPosition>, model: PrepayModel) {

        var discount = model.discount
        val positions = Array(billPositions.size) { 0.0 }
        // Hands out the discount one unit per position on each pass, and skips positions whose
        // line total is already used up.
        while (discount > 0) {
            for ((i, position) in billPositions.withIndex()) {


                if (discount > 0 && (position.price * position.amount) - positions[i] > 0) {
                    positions[i] += 1.0
                    discount -= 1
                }

            }
        }

        for ((i, position) in billPositions.withIndex()) {
            val pos = positions[i] / position.amount
            position.discount = ((pos * 100).toInt() / 100.0) * position.amount

            positions[i] = position.discount
        }

        // The model's discount becomes the rounded total, for example 4.98 instead of 5.
        model.discount = positions.sum()
    }

    fun createPayment(services: List<Service>): Payment {

        val positions = services.map { service ->
            val rs = if (ServiceType.valueOf(service.serviceType!!.uppercase()) === ServiceType.PRODUCT) {
                PriznakPredmetaRascheta.COMMODITY
            } else {
                PriznakPredmetaRascheta.SERVICE
            }
            // The quantity is 1.0 when serviceNumber is null, and the discount starts at 0.0 until
            // it is spread below.
            BillPosition(
                service.serviceId, service.serviceName!!, service.servicePrice!!, service.serviceNumber
                    ?: 1.0, Utils.getVat(service.serviceVatrate!!), 0.0, service.orgId!!, rs
            )
        }
        divideBonusAndCorrectPayment(positions, model!!)
        return Payment(model!!, positions)
    }


}
