/*
 * UI tests that log in at the terminal, buy from the gym price list through the prepare-payment
 * and pay screens, and then check the balances shown on the profile and the text reported by
 * `USBPort.printedText()`. Most tests read the deposit, bonus, debt or product figures before
 * buying, so the later assertions compare changes, not fixed values. Tests that change shared
 * state (the shift, `conf`) restore it in a `finally` block. One test builds a receipt directly
 * from data objects, without the UI.
 */
package com.jaldelin.terminal

import android.view.View
import com.jaldelin.terminal.atol.data.BillPosition
import com.jaldelin.terminal.atol.data.FNData
import com.jaldelin.terminal.atol.data.LastDocData
import com.jaldelin.terminal.atol.data.LastKKTData
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.atol.data.PriznakPredmetaRascheta
import com.jaldelin.terminal.atol.data.VAT
import com.jaldelin.terminal.data.Bill4Print
import com.jaldelin.terminal.data.Config
import com.jaldelin.terminal.data.Org
import com.jaldelin.terminal.data.Payment
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.fragments.pay.PayFragment
import com.jaldelin.terminal.ui.fragments.preparepay.PreparePayFragment
import com.jaldelin.terminal.ui.fragments.services.ServiceFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.wordpress.ebc81.esc_pos_lib.USBPort
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Buying from the price list: a membership, a package with a trainer, and on credit. */
class BuyTest : PayJobs() {
    /**
     * Shared first step for every purchase test: opens club info, then the gym department by its
     * visible title.
     */
    private fun openGym() {
        tap(R.id.textViewInfo)
        tapText("Тренажерный зал")
    }

    @Test
    fun membershipPaidWithBonusDepositAndCash() {
        loginByCard()
        val prn = printer()
        noteAcceptor()
        await { textOf(R.id.textViewDepAccCount).isNotEmpty() }
        // Balances are captured before buying, because the expected values after payment are
        // computed from them.
        val deposit = textOf(R.id.textViewDepAccCount).toDouble()
        val bonus = textOf(R.id.textViewBonAccCount).toDouble()
        val products = textOf(R.id.tvServCount).toInt()
        openGym()
        tapText("Абонемент 1 месяц")
        tap(R.id.textViewAction)
        // Waits for the prepare screen and for the bonus tip showing 700, which the next steps
        // treat as the bonus cap.
        await { fragment() is PreparePayFragment && textOf(R.id.textViewBonusTip).contains("700") }
        type(R.id.etBonusCount, "5000")
        // Typing 5000 bonus points leaves 700 in the field, so input above the cap is cut down to
        // it.
        assertEquals("700", textOf(R.id.etBonusCount))
        type(R.id.etBonusCount, "200")
        // Two deposit rows are added with 1000 and 500, and then one is deleted. The later check
        // (deposit − 1000) shows that the 500 row is the one removed.
        tap(R.id.textViewAddDeposit)
        typeIn(R.id.recyclerViewDeposit, "1000")
        tap(R.id.textViewAddDeposit)
        typeIn(R.id.recyclerViewDeposit, "500", 1)
        tap(R.id.textViewDelDeposit)
        // Worked sum: 3000 price − 200 bonus − 1000 deposit = 1800 left to pay in cash.
        confirmToPay("1800.0")
        // Notes of 1000 + 500 + 200 + 100 make exactly 1800.
        payInCash(prn, listOf(1000, 500, 200, 100), "1800.0")
        // The profile must show the deposit down by 1000 before the bonus and product checks. The
        // bonus must be down by 200 and the product count up by 1.
        await { fragment() is AuthorizedFragment && textOf(R.id.textViewDepAccCount).toDouble() == deposit - 1000 }
        assertEquals(bonus - 200, textOf(R.id.textViewBonAccCount).toDouble(), 0.001)
        assertEquals(products + 1, textOf(R.id.tvServCount).toInt())
        val receipt = USBPort.printedText()
        assertTrue(receipt, receipt.contains("Абонемент 1 месяц") && receipt.contains("ПОЛНЫЙ РАСЧЕТ") &&
            receipt.contains("Внесено наличными: \t\t 1800.0") && receipt.contains("Списано с депозитных счетов : 1000.0"))
    }

    /** A plan: the first stage is paid now, the register takes the rest on credit, the server keeps the debt. */
    @Test
    fun membershipBoughtWithInstalmentPlan() {
        loginByCard()
        val prn = printer()
        noteAcceptor()
        // Reads the debt sum as the text before the first space of `tvDebtSum`. It gives 0.0 when
        // the debt container is not visible.
        fun debts() = if (view(R.id.debtContainer)!!.visibility == View.VISIBLE) textOf(R.id.tvDebtSum).substringBefore(" ").toDouble() else 0.0
        await { textOf(R.id.textViewDepAccCount).isNotEmpty() }
        val debt = debts()
        openGym()
        tapText("Абонемент 12 месяцев")
        tap(R.id.textViewAction)
        await { fragment() is PreparePayFragment }
        tap(R.id.textViewInstallment)
        tapText("Рассрочка на 3 месяца")
        confirmToPay("8000.0")
        // Eight 1000 notes pay the 8000 first stage.
        payInCash(prn, List(8) { 1000 }, "8000.0")
        // The shown debt sum must move by 16000, the same amount the receipt lists as credit (8000
        // paid now + 16000 on credit).
        await { fragment() is AuthorizedFragment && debts() == debt - 16000 }
        val receipt = USBPort.printedText()
        assertTrue(receipt, receipt.contains("Признак способа расчета: ЧАСТИЧНЫЙ РАСЧЕТ И КРЕДИТ") &&
            receipt.contains("В кредит : 16000.0") && receipt.contains("Внесено наличными: \t\t 8000.0"))
    }

    /** Back to the full price without a plan; Next works again after a cancel and after a register not ready. */
    @Test
    fun nextAfterNoPlanCancelAndClosedShift() {
        loginByCard()
        openGym()
        tapText("Абонемент 1 месяц")
        tap(R.id.textViewAction)
        await { fragment() is PreparePayFragment }
        tap(R.id.textViewInstallment)
        // Choosing no plan must bring the cash sum back to the full 3000.0.
        tapText(str(R.string.without_installment))
        tap(R.id.textViewNext)
        waitText("Сумма к оплате деньгами: 3000.0")
        answer(R.id.buttonCancel)
        // After cancelling the confirmation, Next must be enabled again.
        assertTrue(view(R.id.textViewNext)!!.isEnabled)
        // With the shift closed, Next must come back enabled after the failed attempt. `finally`
        // reopens the shift so later tests start with it open.
        shiftClosed()
        try {
            tap(R.id.textViewNext)
            await { view(R.id.textViewNext)!!.isEnabled }
        } finally {
            shiftOpen()
        }
    }

    /** Two positions of one VAT rate: the receipt's VAT sum covers both. */
    @Test
    fun vatSumCoversAllPositionsOfOneRate() {
        // Bare organisation and config objects, just enough for `Bill4Print` to build a receipt.
        val org = Org("O", "", 0, "", 0, "", "Клуб", "ОФД", "1", 0)
        val cfg = Config("C", "", "", "", "", 0, 0, "", 0, "", "", true, "", "", "", 0, "", "", "", listOf(), listOf(org))
        // Two positions of 1200 at VAT 20%. The VAT included in 2400 is 2400·20/120 = 400, while
        // one position alone would give 200.
        val pos = List(2) { BillPosition("S$it", "Тренировка", 1200.0, 1.0, VAT.VAT_20, 0.0, "O", PriznakPredmetaRascheta.SERVICE) }
        val bill = Bill4Print(0, "Кассир", Payment(2400.0, 0.0, 0.0, 0.0, 2400.0, billPositions = pos.toMutableList()),
            PaymentTypeEnum.PT_CASH, "", LastDocData(1, "1", Date()), LastKKTData(1, "", 1), FNData("", ""), cfg)
        bill.asPaymentBill()
        // `bill.list` holds pairs; the check looks only at each pair's second text.
        assertTrue(bill.list.toString(), bill.list.any { it.second.orEmpty().contains("Сумма НДС: 400") })
    }

    /** A client without deposit accounts opens the prepare-payment screen. */
    @Test
    fun preparePayWithoutDeposits() {
        // This phone belongs to a client without deposit accounts. The screen must still reach the
        // payment confirmation at the full 3000.0.
        loginByPhone("79004445566")
        openGym()
        tapText("Абонемент 1 месяц")
        tap(R.id.textViewAction)
        confirmToPay("3000.0")
    }

    @Test
    fun packageWithTrainerPaidByCard() {
        loginByCard()
        val prn = printer()
        // Counts the card operations before paying, so that `drop(ops).single()` later asserts
        // exactly one new operation.
        val ops = ucs.operations().size
        openGym()
        tapText("Персональная тренировка")
        tapText("Пакет 5 персональных тренировок")
        tapText("Орлов")
        await { fragment() is PreparePayFragment }
        confirmToPay("9000.0")
        await { fragment() is PayFragment }
        payScreenReady(prn)
        tap(R.id.textViewCard)
        // Up to 60000 ms for the card payment to finish and the booking question to appear. Cancel
        // declines booking.
        waitText("Хотите записаться на занятие?", 60000)
        answer(R.id.buttonCancel)
        await { fragment() is AuthorizedFragment }
        val sale = ucs.operations().drop(ops).single()
        // 900000 in the operation's minor units equals the 9000.0 on the screen (×100).
        assertEquals("sale" to 900000L, sale.kind to sale.kop)
        val printed = USBPort.printedText()
        assertTrue(printed, printed.contains(sale.rrn) && printed.contains("Пакет 5 персональных тренировок") &&
            printed.contains("Внесено безналичными: \t\t 9000.0"))
    }

    @Test
    fun membershipOnCreditWhenPaymentsAreOff() {
        loginByCard()
        await { textOf(R.id.textViewDepAccCount).isNotEmpty() }
        // Open debt count before buying, 0 when the debt block is hidden.
        val debts = if (view(R.id.debtContainer)!!.visibility == View.VISIBLE) textOf(R.id.tvDebtCount).toInt() else 0
        val config = conf
        // Payments are switched off only for this test. `finally` puts the saved config back.
        conf = conf.copy(paymentEnabled = false)
        try {
            openGym()
            tapText("Абонемент 12 месяцев")
            // The 12-month membership cannot be taken on credit: a message appears and the action
            // button stays hidden.
            waitText("Покупка в долг недоступна")
            answer()
            assertTrue(view(R.id.textViewAction)!!.visibility != View.VISIBLE)
            tap(R.id.btnBack)
            tapText("Абонемент 1 месяц")
            // The 1-month membership offers the buy-on-credit action instead.
            await { fragment() is ServiceFragment && textOf(R.id.textViewAction) == str(R.string.buy_in_credit) }
            tap(R.id.textViewAction)
            answer()
            waitText(str(R.string.op_completed))
            answer()
            tap(R.id.btnBack)
            tap(R.id.btnBack)
            // Back on the profile, the debt count must be one higher.
            await { fragment() is AuthorizedFragment && textOf(R.id.tvDebtCount) == "${debts + 1}" }
        } finally {
            conf = config
        }
    }
}
