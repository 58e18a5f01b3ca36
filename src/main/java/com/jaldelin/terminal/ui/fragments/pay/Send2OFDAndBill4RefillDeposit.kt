/*
 * Registers a single deposit-refill receipt on the fiscal register, prints a matching paper bill,
 * and only then credits the deposit. The register is closed and destroyed in finally whenever it
 * was created. The fiscal document number taken from the receipt decides what follows: with it,
 * refillDeposit runs; without it, atolExData receives false. Exceptions are logged and sent to
 * Sentry rather than rethrown.
 */
package com.jaldelin.terminal.ui.fragments.pay

import android.content.Context
import android.util.Log
import com.jaldelin.terminal.atol.Atol
import com.jaldelin.terminal.atol.AtolHelper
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
import io.sentry.Sentry
import kotlinx.coroutines.delay

suspend fun VmPay.send2OFDAndBill4RefillDeposit(
    ctx: Context,
    orgId: String,
    title: String,
    sumtoPay: Double,
    paymentType: PaymentTypeEnum,
    user: User,
    depositId: String?,
    transType: TransactionType
) {
    var atol: Atol? = null
    // Stays null unless every step through printing succeeds, so an exception or a null register
    // skips the refill.
    var fd: Long? = null
    try {
        atol = AtolHelper.createAtol(
            ctx,
            conf,
            orgId,
            cashier,
            true,
            true,
            atolErrHandler
        )
        if (atol != null) {
            // One position carries the whole sum, with quantity 1.0 and no VAT.
            val bills = mutableListOf(
                BillPosition(
                    "",
                    title,
                    sumtoPay,
                    1.0,
                    VAT.VAT_NO,
                    0.0,
                    orgId,
                    PriznakPredmetaRascheta.PAYMENT
                )
            )
            atol.createRefillDepositBill(
                bills,
                paymentType,
                user.clientEmail
            )
            // Read after createRefillDepositBill, so these hold the register's data as it stands
            // after that call.
            val atolBill = atol.lastBillData
            val atolKktBill = atol.kktData
            val atolFnBill = atol.fnData
            // A null here or at the next line throws, and the catch turns that into a skipped
            // refill.
            val idx = AtolHelper.getIdx(orgId, conf)!!
            val cashier = atol.cashier!!
            val payment =
                Payment(
                    sumtoPay,
                    0.0,
                    0.0,
                    0.0,
                    sumtoPay,
                    DebtOrService.Service,
                    bills
                )

            val bill4Print = Bill4Print(
                idx,
                cashier,
                payment,
                paymentType,
                PriznakSposobaRascheta.AVANS.strData,
                atolBill,
                atolKktBill,
                atolFnBill,
                conf
            )
            bill4Print.asRefillDepositBill(sumtoPay)
            printer.printData(bill4Print)
            // Assigned after printing, so a printer failure also leaves fd null.
            fd = atolBill.fdNumber
        }
    } catch (e: Exception) {
        Log.e(TAG, e.message, e)
        Sentry.captureException(e)
    } finally {
        atol?.close()
        atol?.destroy()
    }
    // The two-second pause runs whether or not the receipt succeeded.
    delay(2000)
    // Refill the deposit only when a fiscal document number was obtained
    fd?.let {
        // The fiscal document number is passed as text.
        refillDeposit(
            depositId,
            sumtoPay,
            it.toString(),
            user.clientId,
            transType,
            null,
            orgId
        )
    } ?: atolExData.postValue(false)
}
