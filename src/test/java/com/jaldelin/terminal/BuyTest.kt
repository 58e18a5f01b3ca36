package com.jaldelin.terminal

import com.jaldelin.terminal.ui.fragments.pay.PayFragment
import com.jaldelin.terminal.ui.fragments.preparepay.PreparePayFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.wordpress.ebc81.esc_pos_lib.USBPort
import device.itl.sspcoms.SSPSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Buying from the price list: a membership, a package with a trainer, and on credit. */
class BuyTest : PayJobs() {
    @Test
    fun membershipPaidWithBonusDepositAndCash() {
        loginByCard()
        val prn = printer()
        noteAcceptor()
        waitFor { textOf(R.id.textViewDepAccCount).isNotEmpty() }
        val deposit = textOf(R.id.textViewDepAccCount).toDouble()
        val bonus = textOf(R.id.textViewBonAccCount).toDouble()
        tap(R.id.textViewInfo)
        tapText("Тренажерный зал")
        tapText("Абонемент 1 месяц")
        tap(R.id.textViewAction)
        waitFor { fragment() is PreparePayFragment }
        waitFor { idle(); textOf(R.id.textViewBonusTip).contains("700") }
        type(R.id.etBonusCount, "200")
        tap(R.id.textViewAddDeposit)
        typeIn(R.id.recyclerViewDeposit, "1000")
        assertTrue(textOf(R.id.textViewRest), textOf(R.id.textViewRest).contains("1800"))
        tap(R.id.textViewNext)
        waitText("Сумма к оплате деньгами: 1800.0")
        answer()
        waitFor { fragment() is PayFragment }
        grant(prn)
        waitFor { idle(); view(R.id.swipeRefresh)!!.visibility != android.view.View.VISIBLE }
        tap(R.id.textViewCash)
        tap(R.id.textViewBuy)
        waitText(str(R.string.put_money))
        answer()
        listOf(1000, 500, 200, 100).forEach { SSPSystem.insertNote(it) }
        waitFor { idle(); textOf(R.id.textViewSumm).startsWith("1800.0") }
        tap(R.id.textViewBuy)
        waitText(str(R.string.op_completed))
        answer()
        waitFor { fragment() is AuthorizedFragment }
        waitFor { idle(); textOf(R.id.textViewDepAccCount).toDouble() == deposit - 1000 }
        assertEquals(bonus - 200, textOf(R.id.textViewBonAccCount).toDouble(), 0.001)
        val receipt = USBPort.printedText()
        assertTrue(receipt, receipt.contains("Абонемент 1 месяц") && receipt.contains("ПОЛНЫЙ РАСЧЕТ") &&
            receipt.contains("Внесено наличными: \t\t 1800.0") && receipt.contains("Списано с депозитных счетов : 1000.0"))
    }
}
