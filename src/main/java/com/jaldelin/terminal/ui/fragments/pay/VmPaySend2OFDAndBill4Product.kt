/*
 * Registers a full-payment receipt on an Atol device, prints a product bill built from the
 * device's fiscal data and reports the fiscal document number through notifyBuyPay. If no number
 * was obtained, it posts false to atolExData instead. Exceptions inside the try are logged and
 * sent to Sentry, not rethrown.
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

// проводит оплату и отправляет чек на печать
// если чек не пробивается - в atolExData передается false, сообщение об ошибке придет через atolErrHandler
internal suspend fun VmPay.send2OFDAndBill4Product(
    payment: Payment,
    ctx: Context,
    paymentType: PaymentTypeEnum,
    user: User,
    specId: String?,
) {
    var atol: Atol? = null
    var fd: Long? = null
    // This runs before the try, so an empty billPositions list or a null orgId throws to the
    // caller.
    val orgID = payment.billPositions[0].orgId!!
    try {
        // When both sums are zero the device is never opened, fd stays null and the zero-payment
        // substitution below applies.
        if (payment.sumToPay > 0 || payment.sumFromDeposit > 0) {
            atol = AtolHelper.createAtol(
                ctx,
                conf,
                orgID,
                cashier,
                true,
                true, atolErrHandler
            )
            // A device that is not READY is skipped silently, so fd stays null and false is
            // posted.
            if (atol != null && atol.status === AtolStatus.READY) {

                val resp = atol.createServiceBillFullPayment(
                    payment,
                    paymentType,
                    user.clientEmail
                )
                if (resp != null) {
                    //берем данные из принтера для свежей печати
                    val lastBillData = atol.lastBillData
                    val checkData4Bill = atol.kktData
                    val fnData = atol.fnData
                    val idx = AtolHelper.getIdx(orgID, conf)
                    val printData = Bill4Print(
                        idx!!,
                        atol.cashier!!,
                        payment,
                        paymentType,
                        PriznakSposobaRascheta.FULL_PAYMENT.strData,
                        lastBillData,
                        checkData4Bill,
                        fnData,
                        conf
                    )
                    // The false argument to asProductBill is passed before printing.
                    printData.asProductBill(false)
                    printer.printData(printData)
                    // fd is set only after printData returns, so an exception while printing
                    // leaves it null and the else branch runs.
                    fd = lastBillData.fdNumber

                }
            }
        }
    } catch (e: Exception) {
        Sentry.captureException(e)
        Log.e(TAG, e.message, e)
    } finally {
        // This runs on success and failure alike; atol is still null when creation was skipped.
        atol?.close()
        atol?.destroy()
    }
    //нулевой платеж не пробивается как чек - подставляется условный номер ФД
    if (fd == null && payment.sumToPay == 0.0 && payment.sumFromDeposit == 0.0) fd = 99999

    if (fd != null) {
        notifyBuyPay(
            orgID,
            user,
            fd.toString(),
            payment,
            paymentType,
            specId,
            Date())
    } else {
        // The error text itself arrives separately through atolErrHandler.
        atolExData.postValue(false)
    }
}
