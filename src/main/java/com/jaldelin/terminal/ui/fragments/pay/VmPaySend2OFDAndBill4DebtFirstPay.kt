/*
 * Records the first payment on a debt. When money is due or taken from the deposit, it opens a
 * cash register through AtolHelper and issues a debt bill. It then prints a receipt built from the
 * register's last bill data and keeps its fiscal document number. Afterwards it reports the
 * payment to the view model with that number, or posts false to atolExData when it has no number.
 * Exceptions are sent to Sentry and logged, and any register that was created is closed and
 * destroyed.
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

internal class VmPaySend2OFDAndBill4DebtFirstPay(
    private val payment: Payment,
    private val ctx: Context,
    private val vm: VmPay,
    private val paymentType: PaymentTypeEnum,
    private val user: User,
) {
    suspend operator fun invoke() {
        // The organisation of the first bill position selects the register and the index, so
        // billPositions must not be empty.
        val orgId = payment.billPositions[0].orgId

        // fd stays null unless a bill is created and printed, and that decides between notifyPay
        // and posting false.
        var fd: Long? = null
        var atol: Atol? = null
        try {

            // A payment with both sums at zero skips the register entirely and is handled after
            // the finally block.
            if (payment.sumToPay > 0.00 || payment.sumFromDeposit > 0.00) {
                atol = AtolHelper.createAtol(
                    ctx,
                    conf,
                    orgId,
                    vm.cashier,
                    true,
                    true,
                    vm.atolErrHandler
                )
                // A register that is null or not READY leaves fd null, so atolExData receives
                // false.
                if (atol != null && atol.status == AtolStatus.READY) {
                    // When createDebtBill returns null, nothing is printed and fd stays null.
                    if (atol.createDebtBill(
                            payment,
                            paymentType,
                            user.clientEmail
                        ) != null
                    ) {
                        val lastBillData = atol.lastBillData
                        val kktData = atol.kktData
                        val fnData = atol.fnData
                        val bill = Bill4Print(
                            AtolHelper.getIdx(orgId, conf)!!,
                            atol.cashier!!,
                            payment,
                            paymentType,
                            PriznakSposobaRascheta.PAY_WITH_CREDIT.strData,
                            lastBillData,
                            kktData,
                            fnData,
                            conf
                        )
                        bill.asPaymentBill()
                        vm.printer.printData(bill)
                        // fd is set only after printData returns, so an exception while printing
                        // leaves it null.
                        fd = lastBillData.fdNumber
                    }
                }
            }
        } catch (e: Exception) {
            Sentry.captureException(e)
            Log.e(vm.TAG, e.message, e)
        } finally {
            // This runs on success and on failure, so the register is released before the payment
            // is reported.
            atol?.close()
            atol?.destroy()
        }

        // Nothing was due in money or from the deposit, so no fiscal document exists; use a
        // placeholder number
        if (fd == null && payment.sumToPay == 0.00 && payment.sumFromDeposit == 0.00) {
            fd = 99999L
        }
        // For example, if sumToPay and sumFromDeposit are both 0.00, fd becomes 99999 and
        // notifyPay receives "99999".
        if (fd != null) {
            vm.notifyPay(
                orgId,
                user,
                fd.toString(),
                payment.debtBuyId!!,
                payment,
                paymentType,
                Date(),
            )
        } else {
            vm.atolExData.postValue(false)
        }
    }
}
