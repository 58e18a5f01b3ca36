/*
 * Runs a deposit refill at the terminal: it takes cash through MoneyEquip, issues a fiscal refill
 * bill through Atol, prints it and then records the refill on the server. Device events reach the
 * UI through SingleLiveEvent fields. send2OFDAndBill4RefillDeposit does its work in an IO
 * coroutine and hands the fiscal document number to refillDeposit, which sends the request through
 * MainRepo and reports the result on opData. The printer must be assigned, and openMoneyEquip
 * called, before the other calls can reach hardware.
 */
package com.jaldelin.terminal.ui.fragments.filldeposit

import android.content.Context
import android.util.Log
import com.jaldelin.terminal.atol.Atol
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.atol.data.BillPosition
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.atol.data.PriznakPredmetaRascheta
import com.jaldelin.terminal.atol.data.PriznakSposobaRascheta
import com.jaldelin.terminal.atol.data.VAT
import com.jaldelin.terminal.data.Bill4Print
import com.jaldelin.terminal.data.DebtOrService
import com.jaldelin.terminal.data.Payment
import com.jaldelin.terminal.data.TransactionType
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.DtoFillDepositReq
import com.jaldelin.terminal.equip.MeqEnum
import com.jaldelin.terminal.equip.MoneyEquip
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.utils.Preferences
import com.jaldelin.terminal.viewmodels.Printer
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import device.itl.sspcoms.DeviceEventType
import io.sentry.Sentry
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VmRefillDeposit(viewModelErr: VmErr): VmBase(viewModelErr) {

    val receiveMoneyData = SingleLiveEvent<Double>()
    private var moneyEquip: MoneyEquip? = null
    /**
     * Holds the value of the last bill event only and is overwritten each time, so a 100 bill and
     * then a 50 bill leave it at 50 and post 100.0 and then 50.0.
     */
    private var money: Int = 0
    val moneyEventData = SingleLiveEvent<MeqEnum>()
    /**
     * If this is still unassigned when printing, the access throws inside the try block and is
     * only logged, and the refill is still sent because fdNumber was already set.
     */
    lateinit var printer: Printer
    val opData = SingleLiveEvent<Boolean>()
    /**
     * Posts false when no fiscal number was obtained: Atol was null or not READY, or a call threw
     * before fdNumber was assigned.
     */
    val atolExData = SingleLiveEvent<Boolean>()
    /**
     * Read once when the view model is built; it is null if Preferences.prefs is null.
     */
    val cashier = Preferences.prefs?.cashier

    val repo= MainRepo()
    val TAG = javaClass.simpleName

    fun getMoneyBack(){
        moneyEquip?.reject()
    }

    fun acceptMoney(){
        moneyEquip?.accept()
    }

    /**
     * Пополнение баланса:
     * создание чека и отправка в ОФД, печать на принтер
     */
    fun send2OFDAndBill4RefillDeposit(ctx: Context,
                                      user: User,
                                      sumtoPay: Double,
                                      depositId: String?,
                                      paymentType: PaymentTypeEnum,
                                      transType: TransactionType,
                                      title: String){
        scope.launch(Dispatchers.IO) {
            var atol: Atol? = null
            var fdNumber: Long? = null
            // The first configured organisation is used for both the bill position and the server
            // request. This read sits outside the try block.
            val orgId = conf.orgIds[0].orgId
            try{
                val bps= mutableListOf<BillPosition>(BillPosition("",
                    title,
                    sumtoPay,
                    1.0,
                    VAT.VAT_NO,
                    0.0,
                    orgId,
                    PriznakPredmetaRascheta.PAYMENT))

                // A null result or a status other than READY skips billing silently, and
                // atolExData then reports false.
                atol = AtolHelper.createAtol(ctx, conf, orgId, cashier, true, true, atolErrHandler)

                if(atol != null && atol.status == AtolStatus.READY) {
                    atol.createRefillDepositBill(bps, paymentType, user.clientEmail)
                    val lbd = atol.lastBillData
                    // Set as soon as the fiscal bill exists, so a failure in printing or a later
                    // step still credits the deposit.
                    fdNumber = lbd.fdNumber
                    val kd = atol.kktData
                    val fd = atol.fnData
                    // A null index or cashier throws here, after fdNumber is set, so the exception
                    // is caught and the deposit is still credited without a printed bill.
                    val idx = AtolHelper.getIdx(orgId, conf)!!
                    val cashier = atol.cashier!!
                    // The whole sum is charged with no discount and nothing taken from the
                    // deposit.
                    val pay = Payment(totalPaySum = sumtoPay,
                        discount = 0.0, sumFromDeposit = 0.0, paidSum = 0.0, sumToPay = sumtoPay,
                        type = DebtOrService.Service, billPositions = bps)

                    val print = Bill4Print(
                        orgIdx = idx,
                        cassirName = cashier,
                        payment = pay,
                        paymentType = paymentType,
                        psr = PriznakSposobaRascheta.AVANS.strData,
                        lstDoc = lbd,
                        lstKkt = kd,
                        lstFn = fd,
                        conf = conf
                    )
                    // Switches the print model to refill layout for this sum before it is sent to
                    // the printer.
                    print.asRefillDepositBill(sumtoPay)
                    printer.printData(bill4Print = print)
                }

            }
            catch (e: Exception){
                Log.e(TAG, e.message, e)
                Sentry.captureException(e)
            }
            finally {
                // Runs on success and on failure, so the fiscal device is released before the
                // server step.
                atol?.close()
                atol?.destroy()
            }
            // Pauses two seconds after the device is released and before the server call or the
            // failure signal.
            delay(2000)
            // Runs only when fdNumber was set, so the server record always carries the fiscal
            // document number of a bill that was created.
            fdNumber?.let{ check->
                refillDeposit(depositId, sumtoPay, check.toString(),
                    user.clientId, transType, null, orgId = orgId)
            }
            if(fdNumber == null){
                atolExData.postValue(false)
            }

        }
    }

    /**
     * operation in server DB, no atol and bill print
     */
    fun refillDeposit(depositId: String?,
                      sum: Double,
                      checkNumber: String?,
                      clientId: String?,
                      type: TransactionType,
                      transactionId: String?,
                      orgId: String?
    ){
        //1. проверяем введенные данные
        if(depositId == null || sum < 0){
            // Invalid input returns with nothing posted, so the observer gets no result. A sum of
            // 0.0 passes and -1.0 is rejected.
            return
        }
        if(checkNumber == null){
            return
        }
        if(clientId == null){
            return
        }


        //2. попытаемся сохранить данные на сервере
        val req = DtoFillDepositReq(clientId = clientId,
            depositId = depositId,
            summ = sum,
            transaction_type = type.value,

            transactionData = Date(),
            checkNumber = checkNumber,
            transactionId = transactionId,
            orgId = orgId)
        scope.launch(Dispatchers.IO) {
            val resp1 = repo.refillDeposit(req)
            // A null from handle is treated as failure and posts false on opData.
            val resp2 = handle(resp1)
            resp2?.let{
                // Success is posted three seconds after the server response.
                delay(3000)
                opData.postValue(true)
            }
            if(resp2 == null){
                opData.postValue(false)
            }

        }
    }



    fun openMoneyEquip(ctx: Context){
        try {
            // The callback runs for every device event and stores billVal before the event type is
            // checked, so a rejected bill still overwrites money.
            moneyEquip = MoneyEquip(ctx) { billVal, eventType ->
                this.money = billVal

                when(eventType){
                    DeviceEventType.BillReject->{
                        moneyEventData.postValue(MeqEnum.BillReject)
                    }
                    else ->{
                        // Every event that is not BillReject is reported as received money.
                        receiveMoneyData.postValue(money.toDouble())
                    }
                }


            }
            // If the constructor or openDevice throws, the error is logged, and moneyEquip may
            // then be assigned without being opened.
            moneyEquip?.openDevice()
        }
        catch (e: Exception){
            Sentry.captureException(e)
            Log.e(TAG, e.toString() )

        }
    }

    fun closeMoneyEquip(){
        // The reference is kept after closing, so accept and reject still reach the closed device.
        moneyEquip?.closeDevice()
    }

    val isMoneyequipOpened : Boolean
        get(){
            // Reports false when no device was ever constructed, and otherwise asks the device
            // itself.
            moneyEquip?.let { moneyEquip->
                return moneyEquip.isOpened()
            }
            return false
        }
}
