/*
 * Tests that top up the main deposit from the profile and check the receipt and the new balance.
 * `openTopUp` logs in, prepares the printer and note acceptor, opens the top-up screen and returns
 * the deposit before payment. `toppedUp` is called after the payment steps and waits for the done
 * message, the new balance and the advance-payment receipt. Other tests use clients without a main
 * deposit or close the shift to reach the error paths.
 */
package com.jaldelin.terminal

import android.widget.EditText
import com.jaldelin.terminal.ui.fragments.filldeposit.FillDepositFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.wordpress.ebc81.esc_pos_lib.USBPort
import device.itl.sspcoms.SSPSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Topping up the main deposit from the profile, with cash and by card. */
class DepositTest : PayJobs() {
    /**
     * Must run first in a top-up test. Its return value is the baseline that `toppedUp` adds the
     * paid sum to.
     */
    private fun openTopUp(): Double {
        loginByCard()
        val prn = printer()
        noteAcceptor()
        await { textOf(R.id.textViewDepAccCount).isNotEmpty() }
        val before = textOf(R.id.textViewDepAccCount).toDouble()
        tap(R.id.textViewFillDeposit)
        await { fragment() is FillDepositFragment }
        payScreenReady(prn)
        return before
    }

    /**
     * Waits up to 60000 ms for the confirmation, then expects the balance to equal `before + sum`
     * exactly and the receipt to carry the top-up title and "АВАНС".
     */
    private fun toppedUp(before: Double, sum: Double) {
        waitText(str(R.string.deposit_filled), 60000)
        answer()
        await { fragment() is AuthorizedFragment && textOf(R.id.textViewDepAccCount).toDouble() == before + sum }
        val receipt = USBPort.printedText()
        assertTrue(receipt, receipt.contains(str(R.string.refill_title_pay)) && receipt.contains("АВАНС"))
    }

    @Test
    fun toppedUpWithCash() {
        val before = openTopUp()
        tap(R.id.textViewCash)
        tap(R.id.textViewBuy)
        waitText(str(R.string.put_money))
        answer()
        // Feeds a 500 note to the acceptor. The sum field starting with "500.0" shows it was
        // counted.
        SSPSystem.insertNote(500)
        await { textOf(R.id.textViewSum).startsWith("500.0") }
        tap(R.id.textViewBuy)
        toppedUp(before, 500.0)
        assertTrue(USBPort.printedText().contains("Внесено наличными: \t\t 500.0"))
    }

    /** Notes in, then card mode, then Back: the cash is credited to the deposit as cash. */
    @Test
    fun cashThenCardThenBackCreditsCash() {
        val before = openTopUp()
        tap(R.id.textViewCash)
        SSPSystem.insertNote(500)
        await { textOf(R.id.textViewSum).startsWith("500.0") }
        // Switching to card after cash was inserted, cancelling the card dialog and going Back
        // must still credit the 500 as cash.
        tap(R.id.textViewCard)
        answer(R.id.btnCancel)
        tap(R.id.btnBack)
        answer()
        toppedUp(before, 500.0)
        assertTrue(USBPort.printedText().contains("Внесено наличными: \t\t 500.0"))
    }

    /** A client without a main deposit is sent to choose one, in card mode too. */
    @Test
    fun cardTopUpNeedsDeposit() {
        loginByPhone("79004445566")
        val prn = printer()
        tap(R.id.textViewFillDeposit)
        await { fragment() is FillDepositFragment }
        payScreenReady(prn)
        tap(R.id.textViewCard)
        // Both the card button and Buy must stop at the choose-deposit message for a client with
        // no main deposit.
        answer(str(R.string.choose_deposit_msg))
        tap(R.id.textViewBuy)
        answer(str(R.string.choose_deposit_msg))
    }

    /** The register refuses the cash top-up: a slip for the administrator is printed, for a client without patronymic too. */
    @Test
    fun cashSlipWhenReceiptFails() {
        loginByPhone("79000000001")
        val prn = printer()
        noteAcceptor()
        tap(R.id.textViewFillDeposit)
        await { fragment() is FillDepositFragment }
        payScreenReady(prn)
        // The closed shift makes the receipt fail. `finally` reopens it for later tests.
        shiftClosed()
        try {
            tap(R.id.textViewCash)
            SSPSystem.insertNote(100)
            await { textOf(R.id.textViewSum).startsWith("100.0") }
            tap(R.id.textViewBuy)
            // Up to 30000 ms for the administrator slip. The expected name line has no patronymic.
            await(30000) { USBPort.printedText().contains("Клиент Клубный А \n  Пожалуйста, обратитесь к администратору") }
        } finally {
            shiftOpen()
        }
    }

    @Test
    fun toppedUpByCard() {
        val before = openTopUp()
        // Card operations counted before, so exactly one new sale is expected.
        val ops = ucs.operations().size
        tap(R.id.textViewCard)
        answer(R.id.btnApply)
        // The sum is typed into the last dialog's field between the two Apply taps.
        val sumField = dialogs().last().findViewById<EditText>(R.id.etSum)!!
        sumField.setText("700")
        answer(R.id.btnApply)
        toppedUp(before, 700.0)
        val sale = ucs.operations().drop(ops).single()
        // 70000 in minor units is the 700.0 typed.
        assertEquals("sale" to 70000L, sale.kind to sale.kop)
        assertTrue(USBPort.printedText().contains("RRN: " + sale.rrn))
    }
}
