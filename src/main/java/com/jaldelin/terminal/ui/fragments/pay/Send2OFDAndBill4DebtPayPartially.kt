/*
 * Fiscalizes a partial debt payment and reports it to the backend. If money or deposit funds are
 * being paid, it opens the fiscal device for the organisation, creates and prints the receipt, and
 * keeps its fiscal document number. Any exception is sent to Sentry and logged, and the device is
 * always released. A document number leads to notifyPay; otherwise atolExData receives false.
 */
package com.jaldelin.terminal.ui.fragments.pay

import android.content.Context
import android.util.Log
import com.jaldelin.terminal.atol.Atol
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.atol.data.PriznakSposobaRascheta
import com.jaldelin.terminal.data.Bill4Print
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.Payment
import com.jaldelin.terminal.data.User
import io.sentry.Sentry
import java.util.Date

internal suspend fun VmPay.send2OFDAndBill4DebtPayPartially(payment: Payment, ctx: Context, paymentType: PaymentTypeEnum, user: User) {
    // An empty billPositions throws here, outside the try, so the error reaches the caller.
    val orgId = payment.billPositions[0].orgId
    var fdNumber: Long? = null
    var atol: Atol? = null
    try {
        // With a negative sum and no deposit, the device is skipped and no placeholder is set, so
        // the code falls through to atolExData being false.
        if (payment.sumToPay>0 || payment.sumFromDeposit > 0) {
            atol = AtolHelper.createAtol(ctx, conf, orgId, cashier, true, true, atolErrHandler)
            if (atol != null) {
                if (atol.status == AtolStatus.READY) {
                    val bill = atol.createDebtBillPartially(payment, paymentType, user.clientEmail)
                    if (bill != null) {
                        val lastBillData = atol.lastBillData
                        val kktData = atol.kktData
                        val fnData = atol.fnData
                        val bill4print =
                            Bill4Print(
                                AtolHelper.getIdx(orgId, conf)!!, atol.cashier!!, payment, paymentType, PriznakSposobaRascheta.PAY_CREDIT.strData,
                                lastBillData, kktData, fnData, conf)
                        bill4print.asPaymentBill()
                        printer.printData(bill4print)
                        // This is set only after printing, so a print exception leaves fdNumber
                        // null.
                        fdNumber = lastBillData.fdNumber
                    }
                }
            }
        }
    } catch (e: Exception) {
        Sentry.captureException(e)
        Log.e(TAG, e.message, e)
    } finally {
        // atol is null if the device was never created.
        atol?.close()
        atol?.destroy()
    }
    // Nothing paid in money or from the deposit: report the debt payment with a placeholder
    // document number
    if (fdNumber == null && payment.sumToPay == 0.0 && payment.sumFromDeposit == 0.0) {
        fdNumber = 99999
    }
    if (fdNumber != null) {
        notifyPay(
            orgId,
            user,
            fdNumber.toString(),
            payment.debtBuyId!!,
            payment,
            paymentType, Date()
        )
    } else {

        // This covers a device that is not READY, a null bill, or a caught exception.
        atolExData.postValue(false)
    }
}
