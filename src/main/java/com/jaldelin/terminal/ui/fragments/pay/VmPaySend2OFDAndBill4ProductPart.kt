/*
 * Registers a partial payment on the fiscal register, prints a product bill and then reports the
 * purchase with the fiscal document number. If money or deposit is due, the register is opened, a
 * service bill is created and its data goes to the printer. Any exception is logged, and the
 * register is closed in finally.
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

suspend fun VmPay.send2OFDAndBill4ProductPart(
    payment: Payment, ctx: Context, paymentType: PaymentTypeEnum,
    user: User, specId: String?
) {
    // Only the first bill position's orgId is used; an empty billPositions throws here, outside
    // the try.
    val orgId: String = payment.billPositions.get(0).orgId

    var fdNumber: Long? = null
    var atol: Atol? = null

    try {
        // The register is opened only when a money or deposit sum is positive.
        if (payment.sumToPay > 0.0 || payment.sumFromDeposit > 0.0) {

            atol =
                AtolHelper.createAtol(ctx, conf, orgId, cashier, checkShift = true, switchErrOn = true, baseErrHandler = atolErrHandler)
            var id: Int? = null
            if (atol != null) {
                id =
                    atol.createServiceBillPartPayment(payment, paymentType, user.clientEmail)
            }

            // Printing needs READY status and an id; otherwise fdNumber stays null.
            if (atol?.status == AtolStatus.READY && id != null) {
                val bill = atol.lastBillData
                val kkt = atol.kktData
                val fn = atol.fnData

                // A null index or cashier throws here; the catch below leaves fdNumber null.
                val b4p = Bill4Print(
                    AtolHelper.getIdx(orgId, conf)!!, atol.cashier!!,
                    payment, paymentType, PriznakSposobaRascheta.PAY_WITH_CREDIT.strData,
                    bill, kkt, fn, conf
                )
                b4p.asProductBill(true)
                printer.printData(b4p)

                fdNumber = bill.fdNumber
            }

        }
    } catch (e: Exception) {
        Sentry.captureException(e)
        Log.e(TAG, e.message, e)
    } finally {
        // Runs after success or failure, releasing the register.
        atol?.close()
        atol?.destroy()
    }

    // Nothing had to be paid in money or from the deposit, so a placeholder document number is used
    if (fdNumber == null && payment.sumToPay == 0.0 && payment.sumFromDeposit == 0.0) {
        fdNumber = 99999L
    }

    // A missing number posts false to atolExData instead of notifying.
    if (fdNumber != null) {
        notifyBuyPay(orgId, user, fdNumber.toString(), payment, paymentType, specId, Date())

    } else {
        atolExData.postValue(false)
    }

}
