package com.jaldelin.terminal

import com.jaldelin.terminal.ui.fragments.user.UserDebtsFragment
import device.itl.sspcoms.SSPSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Flavor two_org: pay, deposit top-up and admin screens over the tink POS terminal, two organisations. */
class TwoOrgTest : FlavorTest() {
    override val suffix = "2Org"

    /** C2's debt is for the second org's service: its terminal takes the card and its KKT the receipt. */
    @Test
    fun payDebtOfSecondOrgByCard() {
        setShift(5556, true)
        start()
        fun debts() = client("C2").getAsJsonArray("client_debts").size()
        val before = debts()
        val receipts = receiptsInShift(5556) to receiptsInShift(5555)
        login("79002223344")
        click(R.id.layDebt)
        waitFor { fragment() is UserDebtsFragment }
        tapRow(R.id.recyclerView, "")
        confirmPay()
        click(R.id.textViewCard)
        waitFor { "Операция выполнена" in dialogTexts() }
        assertTrue(printed(), "ТЕРМИНАЛ 1000000002" in printed() && "СУММА 2000.00 RUB" in printed())
        assertEquals(receipts.first + 1 to receipts.second, receiptsInShift(5556) to receiptsInShift(5555))
        assertEquals(before - 1, debts())
    }

    /** Too little cash is refused; too much pays the bill and puts the excess on the deposit. */
    @Test
    fun payMembershipByCash() {
        setShift(5555, true)
        start()
        val before = products("C1") to mainDeposit("C1")
        openPay("79001112233", "Тренажерный зал", "Абонемент 1 месяц")
        click(R.id.textViewCash)
        SSPSystem.insertNote(1000)
        waitFor { textOf(R.id.textViewSumm).startsWith("1000.0") }
        click(R.id.textViewBuy)
        waitFor { "Внесённой суммы недостаточно" in dialogTexts() }
        answer()
        SSPSystem.insertNote(1000)
        SSPSystem.insertNote(2000)
        waitFor { textOf(R.id.textViewSumm).startsWith("4000.0") }
        click(R.id.textViewBuy)
        waitFor { "Внесено больше необходимого. Излишек будет зачислен на депозит" in dialogTexts() }
        answer()
        waitFor { "Операция выполнена" in dialogTexts() }
        assertTrue(printed(), "Внесено наличными: \t\t 3000.0" in printed())
        assertEquals(before.first + 1 to before.second + 1000, products("C1") to mainDeposit("C1"))
    }

    @Test fun depositTopUpByCard() = depositByCard()

    @Test fun depositTopUpByCash() = depositByCash()

    @Test fun depositNoPrinterThenCashSlip() = noPrinterThenCashSlip()

    /** The switch picks the organisation: its KKT's shift opens, the other's stays closed. */
    @Test
    fun switchOrgOpensShiftOfSecondOrg() {
        adminScreen()
        assertEquals("ООО Стандарт" to "ИП Тренер", textOf(R.id.tvOrg1) to textOf(R.id.tvOrg2))
        setShift(5555, false)
        click(R.id.switchOrg)
        openShift(5556)
        assertFalse(shiftOpen(5555))
    }

    @Test fun openShiftOfFirstOrg() { adminScreen(); openShift(5555) }

    @Test fun xReportLeavesShiftOpen() { adminScreen(); click(R.id.switchOrg); xReport(5556) }

    @Test
    fun zReportClosesSelectedOrgShift() {
        adminScreen()
        setShift(5555, true)
        click(R.id.switchOrg)
        zReport(5556)
        assertTrue(shiftOpen(5555))
    }

    /** A sale at the first org's terminal stays out of the second terminal's new batch. */
    @Test
    fun posCashOutOfSecondOrg() {
        adminScreen()
        click(R.id.switchOrg)
        cashOut("1000000002") { posOp("1000000001") { sale(61.0) } }
    }

    @Test fun posSearch() { adminScreen(); search("1000000001") }

    @Test fun posFullReportOfSecondOrg() { adminScreen(); click(R.id.switchOrg); fullReport("1000000002") }

    @Test fun cashOverpaidThenBackGoesToDeposit() = payCashOverpaidThenBack()

    @Test fun cashSlipWhenReceiptFailsWithoutPatronymic() = payCashSlipWithoutPatronymic()

    /** The printer is never allowed: the pay screen gives up after its wait and says so. */
    @Test
    fun payScreenWithoutPrinterGivesUp() {
        setShift(5555, true)
        start()
        login("79001112233")
        click(R.id.textViewInfo)
        tapRow(R.id.recyclerViewDeps, "Тренажерный зал")
        tapRow(R.id.recyclerView, "Абонемент 1 месяц")
        waitFor { view(R.id.textViewAction) != null }
        click(R.id.textViewAction)
        waitFor { view(R.id.textViewNext) != null }
        click(R.id.textViewNext)
        waitFor { dialogTexts().any { "Сумма к оплате" in it } }
        answer()
        waitFor { "Не удалось инициализировать принтер" in dialogTexts() }
    }
}
