/*
 * ViewModel for the payment screen: it drives the cash-handling device and sends payment and
 * deposit-refill requests to the server. The public send2OFDAndBill4* methods start IO coroutines
 * that call same-named suspend overloads, which take their arguments in a different order.
 * notifyPay and notifyBuyPay build a DtoBuyPayReq from deposit, cash-or-card and bonus entries,
 * then post the result to payData. refillDeposit posts its result to refillData in the same way.
 * openMoneyEquip must run first, because acceptMoney, getMoneyBack and closeMoneyEquip do nothing
 * while moneyEquip is null.
 */
package com.jaldelin.terminal.ui.fragments.pay

import android.content.Context
import android.util.Log
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.data.CommonParams
import com.jaldelin.terminal.data.Payment
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.TransactionBonus
import com.jaldelin.terminal.data.TransactionType
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.dto.DtoBuyPayReq
import com.jaldelin.terminal.data.dto.DtoFillDepositReq
import com.jaldelin.terminal.data.dto.Transaction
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

class VmPay(viewModelErr: VmErr) : VmBase(viewModelErr) {
   /**
    * Every device event except a bill reject posts the current value of money here, as a Double.
    */
   val receiveMoneyData = SingleLiveEvent<Double>()
   val moneyEventData = SingleLiveEvent<MeqEnum>()
   val payData = SingleLiveEvent<Boolean>()
   val refillData = SingleLiveEvent<Boolean>()
   val atolExData = SingleLiveEvent<Boolean>()
   val repo = MainRepo()
   var cashier: String?
   private var money = 0
   private var moneyEquip: MoneyEquip? = null
   lateinit var printer: Printer
   private var params: CommonParams? = null
   val TAG = this.javaClass.simpleName

   init {
      // Read once when the view model is built, so later changes to the stored cashier are not
      // seen.
      cashier = Preferences.prefs?.cashier
   }


   fun getMoneyBack() {
      moneyEquip?.reject()
   }


   fun acceptMoney() {
      moneyEquip?.accept()
   }

   fun send2OFDAndBill4RefillDeposit(ctx: Context,
                                     orgId: String,
                                     user: User,
                                     sumtoPay: Double,
                                     depositId: String?,
                                     paymentType: PaymentTypeEnum,
                                     transType: TransactionType,
                                     title: String
   ) {
      scope.launch(Dispatchers.IO) {
         // This calls the suspend overload, which takes title before sumtoPay, so the argument
         // order differs from this method's.
         send2OFDAndBill4RefillDeposit(ctx, orgId, title, sumtoPay, paymentType, user, depositId, transType)
      }
   }

   suspend fun refillDeposit(depositId: String?, sum: Double, checkNumber: String?,
                             clientId: String?, type: TransactionType, transactionId: String?,
                             orgId: String?) {
      // A negative or NaN sum, or a null checkNumber or clientId, returns without posting to
      // refillData, so observers get no result at all. A zero sum is allowed.
      if (!(sum >= 0) || (checkNumber == null) || (clientId == null)) return
      // A null depositId is sent as an empty string, and the current time is used as the date.
      val req = DtoFillDepositReq(clientId, checkNumber, sum, depositId ?: "", type.value,
         Date(), transactionId, orgId)
      // A null from handle is treated as failure.
      val resp = handle(repo.refillDeposit(req))
      if (resp != null) {
         // Success is posted only after a 3-second wait on this IO coroutine; failure is posted at
         // once.
         delay(3_000L)
         refillData.postValue(true)
      } else refillData.postValue(false)

   }


   fun send2OFDAndBill4DebtFirstPay(ctx: Context, payment: Payment,
                                    paymentType: PaymentTypeEnum, user: User) {
      scope.launch(Dispatchers.IO) {
         // The first debt payment goes through a separate class, which is given this view model
         // and invoked as a function.
         VmPaySend2OFDAndBill4DebtFirstPay(payment, ctx, this@VmPay, paymentType, user)()
      }
   }

   fun send2OFDAndBill4DebtPayPartially(ctx: Context, payment: Payment,
                                        paymentType: PaymentTypeEnum, user: User) {
      scope.launch(Dispatchers.IO) {
         send2OFDAndBill4DebtPayPartially(payment, ctx, paymentType, user)
      }
   }

   fun send2OFDAndBill4DebtPayFull(ctx: Context, payment: Payment,
                                   paymentType: PaymentTypeEnum, user: User) {
      scope.launch(Dispatchers.IO) {
         send2OFDAndBill4DebtPayFull(payment, ctx, paymentType, user)
      }
   }

   fun send2OFDAndBill4Product(ctx: Context, payment: Payment,
                               paymentType: PaymentTypeEnum, specId: String?, user: User) {
      scope.launch(Dispatchers.IO) {
         send2OFDAndBill4Product(payment, ctx, paymentType, user, specId)
      }
   }

   fun send2OFDAndBill4ProductPart(ctx: Context, payment: Payment,
                                   paymentType: PaymentTypeEnum, specId: String?, user: User) {
      scope.launch(Dispatchers.IO) {
         send2OFDAndBill4ProductPart(payment, ctx, paymentType, user, specId)
      }
   }

   fun notifyPay(orgId: String, user: User, billNum: String, buyId: String?,
                 payment: Payment, paymentType: PaymentTypeEnum, billDate: Date) {
      val trans = mutableListOf<Transaction>()
      val pdeps = payment.deposits
      // Each deposit adds one DEPOSIT transaction for its whole depositBalance.
      if (pdeps != null) for (pdep in pdeps) {
         val depUsed = pdep.depositBalance
         val transaction =
            Transaction(billNum, depUsed, TransactionType.DEPOSIT.value,
               billDate, depositId = pdep.depositId)
         trans.add(transaction)
      }
      val bonuses4Payment: List<TransactionBonus>
      if (payment.discount > 0.0) {
         // bonusId!! throws if discount is positive but bonusId is null. The filter drops
         // positions whose discount is not above zero, so discounts of 50 and 0 yield one bonus of
         // 50.
         bonuses4Payment = payment.billPositions.map { pos ->
            TransactionBonus(payment.bonusId!!, pos.serviceId, pos.discount)
         }.filter {
            it.summ > 0.0
         }
      } else bonuses4Payment = listOf()

      // No money transaction is added when sumToPay is zero, for example when deposits cover the
      // whole bill.
      if (payment.sumToPay > 0) {
         val pMoney = payment.sumToPay
         var transType = TransactionType.CARD
         // Every payment type other than PT_CASH is recorded as CARD.
         if (paymentType == PaymentTypeEnum.PT_CASH) transType = TransactionType.MONEY
         val transaction =
            Transaction(billNum, pMoney, transType.value, billDate)
         trans.add(transaction)
      }
      // No specialist is set on these services, unlike in notifyBuyPay.
      val services = payment.billPositions.map { pos ->
         Service(pos.serviceId, servicePrice = pos.price)
      }
      val req = DtoBuyPayReq(user.clientId, services, trans, bonuses4Payment,
         buyId, orgId = orgId)
      // The request is built on the caller's thread and sent on IO. As in refillDeposit, success
      // is delayed by 3 seconds.
      scope.launch(Dispatchers.IO) {
         val resp = handle(repo.pay(req))
         if (resp == null) payData.postValue(false)
         else {
            delay(3_000L)
            payData.postValue(true)
         }
      }
   }

   /**
    * This is the same as notifyPay except that each service carries specId, planId is sent instead
    * of buyId, and repo.buyAndPay is called.
    */
   fun notifyBuyPay(orgId: String, user: User, billNum: String,
                    payment: Payment, paymentType: PaymentTypeEnum,
                    specId: String?, billDate: Date) {
      val trans = mutableListOf<Transaction>()
      val pdeps = payment.deposits
      if (pdeps != null) for (pdep in pdeps) {
         val depUsed = pdep.depositBalance
         val transaction =
            Transaction(billNum, depUsed, TransactionType.DEPOSIT.value, billDate,
               depositId = pdep.depositId)
         trans.add(transaction)
      }
      val bonuses4Payment: List<TransactionBonus>
      if (payment.discount > 0.0) {
         bonuses4Payment = payment.billPositions.map { pos ->
            TransactionBonus(payment.bonusId!!, pos.serviceId, pos.discount)
         }.filter { it.summ > 0.0 }
      } else bonuses4Payment = listOf()

      if (payment.sumToPay > 0) {
         val pMoney = payment.sumToPay
         var transType = TransactionType.CARD
         if (paymentType == PaymentTypeEnum.PT_CASH) transType = TransactionType.MONEY
         val transaction =
            Transaction(billNum, pMoney, transType.value, billDate)
         trans.add(transaction)
      }
      val services = payment.billPositions.map { pos ->
         Service(pos.serviceId, servicePrice = pos.price, specialistId = specId)
      }
      val req = DtoBuyPayReq(user.clientId, services, trans, bonuses4Payment,
         planId = payment.planId, orgId = orgId)
      scope.launch(Dispatchers.IO) {
         val resp = handle(repo.buyAndPay(req))
         if (resp == null) payData.postValue(false)
         else {
            delay(3_000L)
            payData.postValue(true)
         }
      }
   }


   fun openMoneyEquip(ctx: Context) {
      try {
         // The callback's money parameter shadows the field, so this.money is needed to store it.
         moneyEquip = MoneyEquip(ctx) { money, type ->
            this.money = money
            when (type) {
               // Only BillReject goes to moneyEventData; every other event type posts the amount.
               DeviceEventType.BillReject -> moneyEventData.postValue(MeqEnum.BillReject)
               else -> receiveMoneyData.postValue(this.money.toDouble())
            }
         }
         moneyEquip?.openDevice()
      } catch (e: Exception) {
         Sentry.captureException(e)
         Log.e(TAG, e.toString())
      }
   }

   fun closeMoneyEquip() {
      moneyEquip?.closeDevice()
   }

   val isMoneyequipOpened: Boolean get() {
      // This is false when the device was never created.
      return moneyEquip?.isOpened() ?: false
   }
}
