/*
 * Records a full debt payment with the fiscal register, prints the client's receipt and then
 * reports the payment. The register is opened only when money or deposit is due. Its debt bill
 * data and last-bill, KKT and FN data feed a printed Bill4Print, and the fiscal document number is
 * kept. The device is closed and destroyed in finally whenever one was created. A number, real or
 * fixed for zero-sum payments, goes to notifyPay; otherwise atolExData receives false.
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
import com.jaldelin.terminal.data.Payment
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf

import io.sentry.Sentry

import java.util.Date

/**debt operation only*/
internal suspend fun VmPay.send2OFDAndBill4DebtPayFull(
    payment: Payment,
    ctx: Context,
    paymentType: PaymentTypeEnum,
    user: User
) {
    // This index runs before the try, so an empty billPositions list throws out of this function
    // instead of being caught below.
    val orgId = payment.billPositions[0].orgId

    var fd: Long? = null
    var atol: Atol? = null
    try {
        // Either sum alone opens the register, e.g. sumToPay 0.0 with sumFromDeposit 150.0.
        if (payment.sumToPay > 0.0 || payment.sumFromDeposit > 0.0) {

            atol = AtolHelper.createAtol(
                ctx,
                conf,
                orgId,
                cashier,
                true,
                true,
                atolErrHandler
            )

            if (atol?.status == AtolStatus.READY) {
                val total = atol.createDebtBillFull(payment, paymentType, user.clientEmail)
                // A null total means no bill was made, so fd stays null.
                if (total != null) {

                    val lastBillData = atol.lastBillData
                    val kktData = atol.kktData
                    val fnData = atol.fnData

                    /** Печать пользовательского чека */
                    val bill4print = Bill4Print(
                        AtolHelper.getIdx(orgId, conf)!!,
                        atol.cashier!!,
                        payment,
                        paymentType,
                        PriznakSposobaRascheta.FULL_PAYMENT.strData,
                        lastBillData,
                        kktData,
                        fnData,
                        conf
                    )
                    bill4print.asPaymentBill()

                    printer.printData(bill4print)

                    // fd is set only after printing succeeds; if printing throws, fd stays null
                    // and the failure path posts false.
                    fd = lastBillData.fdNumber
                }
            }
        }
    } catch (ex: Exception) {
        // Errors are reported and logged, not rethrown, so the fd checks below still run.
        Sentry.captureException(ex)
        Log.e(TAG, ex.message, ex)
    } finally {
        atol?.close()
        atol?.destroy()
    }

    if (fd == null && payment.sumToPay == 0.0 && payment.sumFromDeposit == 0.0) {
        // If nothing is due from the client in money or from the deposit, no receipt is made and a
        // fixed fd still lets the payment be reported.
        fd = 99999L
    }

    if (fd != null) {
        // debtBuyId must be non-null here.
        notifyPay(orgId, user, fd.toString(), payment.debtBuyId!!, payment, paymentType, Date())
    } else {
        atolExData.postValue(false)
    }
}
