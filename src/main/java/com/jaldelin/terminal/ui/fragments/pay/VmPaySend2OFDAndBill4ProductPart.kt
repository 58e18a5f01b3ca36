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
    val usePrinter = true
    // The first bill position decides the organisation and the device. An empty position list
    // throws here, outside the try.
    val orgId: String = payment.billPositions.get(0).orgId

    var ofdBillData: Long? = null
    var atol1: Atol? = null

    try {
        // A receipt is created only when money or deposit is spent.
        if (payment.sumToPay > 0.0 || payment.sumFromDeposit > 0.0) {

            atol1 =
                AtolHelper.createAtol(ctx, conf, orgId, cashier, checkShift = true, switchErrOn = true, baseErrHandler = atolErrHandler)
            var id: Int? = null
            if (atol1 != null) {
                id =
                    atol1.createServiceBillPartPayment(payment, paymentType, user.clientEmail)
            }

            if (atol1?.status == AtolStatus.READY && id != null) {
                val bill = atol1!!.lastBillData
                val kkt = atol1!!.kktData
                val fn = atol1!!.fnData

                val b4p = Bill4Print(
                    AtolHelper.getIdx(orgId, conf)!!, atol1!!.cashier!!,
                    payment, paymentType, PriznakSposobaRascheta.PAY_WITH_CREDIT.strData,
                    bill, kkt, fn, conf
                )
                b4p.asProductBill(usePrinter)
                printer.printData(b4p)

                // Set only after printing, so an earlier exception leaves it null.
                ofdBillData = bill.fdNumber
            }

        }
    } catch (e: Exception) {
        Sentry.captureException(e)
        Log.e(TAG, e.message, e)
    } finally {
        // This runs on every path, including exceptions, so the device is released even when no
        // receipt was produced.
        atol1?.close()
        atol1?.destroy()
    }

    // Nothing had to be paid in money or from the deposit, so a placeholder document number is used
    if (ofdBillData == null && payment.sumToPay == 0.0 && payment.sumFromDeposit == 0.0) {
        ofdBillData = 99999L
    }

    // The purchase is not reported without a document number. The posted false marks the failed
    // receipt step.
    if (ofdBillData != null) {
        notifyBuyPay(orgId, user, ofdBillData.toString(), payment, paymentType, specId, Date())

    } else {
        atolExData.postValue(false)
    }

}
