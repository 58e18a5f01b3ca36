/*
 * Tests the payment rules through the prepare-pay and pay view models and the payment screens: how
 * bonus and deposit amounts are capped so that money pays the rest, how a bonus is spread over
 * bill positions, which receipt each debt-payment path prints, and which installment stages can be
 * chosen. The model tests build VmPreparePay directly. The receipt tests open a fiscal shift and a
 * printer through PayJobs, send a Payment through one VmPay method and read the printed text from
 * USBPort. Tests that close the register's shift reopen it in a finally block.
 */
package com.jaldelin.terminal

import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.atol.data.BillPosition
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.atol.data.PriznakPredmetaRascheta
import com.jaldelin.terminal.atol.data.VAT
import com.jaldelin.terminal.data.Debt
import com.jaldelin.terminal.data.DebtOrService
import com.jaldelin.terminal.data.Installment
import com.jaldelin.terminal.data.Payment
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.UserDeposit
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.fragments.pay.PayFragment
import com.jaldelin.terminal.ui.fragments.pay.VmPay
import com.jaldelin.terminal.ui.fragments.preparepay.PrepareInstalmentFragment
import com.jaldelin.terminal.ui.fragments.preparepay.PreparePayFragment
import com.jaldelin.terminal.ui.fragments.preparepay.VmPreparePay
import com.jaldelin.terminal.ui.utils.Preferences
import com.jaldelin.terminal.viewmodels.Printer
import com.jaldelin.terminal.viewmodels.VmErr
import com.wordpress.ebc81.esc_pos_lib.USBPort
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules payments rest on: the bonus / deposit / money split, the receipt of each debt payment, stage selection. */
class PayRulesTest : PayJobs() {
    @Test
    fun bonusAndDepositsNeverCoverMoreThanTheTotal() {
        val vm = VmPreparePay(VmErr())
        // A 1000 service with no bonus or deposit taken yet, so all 1000 is to be paid in money at
        // first.
        val m = vm.createModel("Абонемент", 1000.0, 0.0, 1000.0, DebtOrService.Service)
        m.maxBonus = 150.0
        m.bonus = "200"
        // The bonus "200" is clamped to maxBonus 150, leaving 1000 - 150 = 850 in money.
        assertEquals("150" to 850.0, m.bonus to m.sumToPay)
        val main = vm.createDepositModel(UserDeposit("D1", "Основной", 5000.0)).apply { maxDeposit = 500.0 }
        val gift = vm.createDepositModel(UserDeposit("D2", "Подарок", 900.0)).apply { maxDeposit = 900.0 }
        m.deposits = listOf(main, gift)
        main.depositSum = "700"
        // Main's 700 is cut to its maxDeposit 500, leaving 1000 - 150 - 500 = 350 in money.
        assertEquals(listOf(500.0, 500.0, 350.0), listOf(main.sum, m.sumFromDeposit, m.sumToPay))
        gift.depositSum = "900"
        // Only 350 is left to cover, so the gift's 900 is cut to 350: 550 stays on it, the
        // deposits give 500 + 350 = 850 and money falls to 0.
        assertEquals(listOf<Any>("350", 550.0, 850.0, 0.0), listOf(gift.depositSum, gift.rest, m.sumFromDeposit, m.sumToPay))
        m.bonus = "100"
        // Lowering the bonus to 100 does not raise the deposits, so money becomes 1000 - 100 - 850
        // = 50.
        assertEquals(50.0, m.sumToPay, 0.0)
        gift.depositSum = "400"
        m.bonus = "150"
        // With the deposits at 500 + 400 = 900, a bonus of 150 would pass the total, so it is
        // limited to 1000 - 900 = 100.
        assertEquals(listOf<Any>("100", 900.0, 0.0), listOf(m.bonus, m.sumFromDeposit, m.sumToPay))
    }

    @Test
    fun bonusIsSpreadOverPositionsInKopecksAndTheRestPaidInMoney() {
        val vm = VmPreparePay(VmErr())
        val m = vm.createModel("", 40.0, 0.0, 40.0, DebtOrService.Service)
        m.maxBonus = 4.0
        m.bonus = "4"
        val p = vm.createPayment(listOf(Service("A", "A", null, 10.0, "service", -1, orgId = "ORG1", serviceNumber = 3.0),
            Service("B", "B", null, 10.0, "product", 20, orgId = "ORG1")))
        // The 4 of bonus is spread as 1.98 on A and 2.0 on B.
        assertEquals(listOf(1.98, 2.0), p.billPositions.map { it.discount })
        // The sixth Service argument decides the rate: -1 gives VAT_NO and 20 gives VAT_20.
        assertEquals(listOf(VAT.VAT_NO, VAT.VAT_20), p.billPositions.map { it.vatrate })
        assertEquals(listOf(PriznakPredmetaRascheta.SERVICE, PriznakPredmetaRascheta.COMMODITY), p.billPositions.map { it.ppr })
        assertEquals(40.0, p.discount + p.sumToPay, 1e-9)
        // Only 3.98 is applied as discount, and the kopeck left over is paid in money: 40 - 3.98 =
        // 36.02.
        assertEquals(3.98, p.discount, 1e-9)
    }

    @Test
    fun eachDebtPaymentGetsItsReceiptType() {
        start()
        shiftOpen()
        printer()
        // Payments wait until the preferences hold a cashier.
        await { Preferences.prefs?.cashier != null }
        val user = User(clientId = "C2", clientName = "Ольга", clientEmail = "smirnova@example.com")
        // One 2000 personal-training position. The arguments are the total, the bonus discount,
        // the deposit part, the part paid earlier and the money paid now.
        fun debt(total: Double, discount: Double, deposit: Double, paid: Double, money: Double) =
            Payment(total, discount, deposit, paid, money, DebtOrService.Debt,
                mutableListOf(BillPosition("PT", "Персональная тренировка", 2000.0, 1.0, VAT.VAT_20, discount, "ORG1",
                    PriznakPredmetaRascheta.SERVICE)), debtBuyId = "BUY-NONE", bonusId = "BN")
        // Each call clears the printed text, gives a new VmPay a printer on the USB device, runs
        // one send method and waits until payData or atolExData is set.
        fun pay(p: Payment, send: VmPay.(Payment) -> Unit): VmPay {
            USBPort.clearPrinted()
            val vm = VmPay(VmErr()).apply { printer = Printer().apply { openPrinter(usb) } }
            vm.send(p)
            await { vm.payData.value != null || vm.atolExData.value != null }
            return vm
        }
        fun printedWith(vararg lines: String) = USBPort.printedText().let { t -> assertTrue(t, lines.all { t.contains(it) }) }

        // 500 of a 2000 debt paid first, so the receipt shows partial settlement and 1500 on
        // credit.
        val first = pay(debt(2000.0, 0.0, 0.0, 0.0, 500.0)) { send2OFDAndBill4DebtFirstPay(activity, it, PaymentTypeEnum.PT_CASH, user) }
        assertNull(first.atolExData.value)
        printedWith("Признак способа расчета: ЧАСТИЧНЫЙ РАСЧЕТ И КРЕДИТ", "В КРЕДИТ : 1500.0")
        // 500 was paid earlier and the 1500 rest is paid by card, which prints a credit-repayment
        // receipt.
        pay(debt(1500.0, 0.0, 0.0, 500.0, 1500.0)) { send2OFDAndBill4DebtPayPartially(activity, it, PaymentTypeEnum.PT_ELECTRONICALLY, user) }
        printedWith("Признак способа расчета: ОПЛАТА КРЕДИТА", "Оплачено в предыдущие периоды : 500.0", "Внесено безналичными: \t\t 1500.0")
        // 800 from deposits and 1200 in cash settle the debt in full.
        pay(debt(2000.0, 0.0, 800.0, 0.0, 1200.0)) { send2OFDAndBill4DebtPayFull(activity, it, PaymentTypeEnum.PT_CASH, user) }
        printedWith("Признак способа расчета: ПОЛНЫЙ РАСЧЕТ", "Списано с депозитных счетов : 800.0")
        // all paid with bonuses: no receipt, the payment is still reported
        val bonusOnly = pay(debt(2000.0, 2000.0, 0.0, 0.0, 0.0)) { send2OFDAndBill4DebtPayFull(activity, it, PaymentTypeEnum.PT_CASH, user) }
        // The wait in pay ends on payData here, since atolExData stays null and nothing is
        // printed.
        assertEquals("" to null, USBPort.printedText() to bonusOnly.atolExData.value)
        // earlier payments left out of a full receipt: the register refuses to close it, nothing is reported
        val unpaid = pay(debt(1000.0, 0.0, 0.0, 1000.0, 1000.0)) { send2OFDAndBill4DebtPayFull(activity, it, PaymentTypeEnum.PT_CASH, user) }
        // 1000 paid earlier plus 1000 now on a 1000 total: the register refuses, so atolExData is
        // false, payData null and nothing is printed.
        assertEquals(Triple(false, null, ""), Triple(unpaid.atolExData.value, unpaid.payData.value, USBPort.printedText()))
        // the register's shift is closed: no receipt, no report, and the screen is told
        runBlocking { AtolHelper.createAtol(activity, conf, "ORG1", "Администратор", false, false) { _, _ -> }!!.run { closeShift(); close() } }
        try {
            // With the shift closed, even a plain cash payment of the whole debt gets no receipt.
            val refused = pay(debt(2000.0, 0.0, 0.0, 0.0, 2000.0)) { send2OFDAndBill4DebtPayFull(activity, it, PaymentTypeEnum.PT_CASH, user) }
            assertEquals(Triple(false, null, ""), Triple(refused.atolExData.value, refused.payData.value, USBPort.printedText()))
            // paid wholly from the deposit: the receipt is refused too, so no payment is reported on any path
            val fromDeposit = listOf<VmPay.(Payment) -> Unit>({ send2OFDAndBill4DebtFirstPay(activity, it, PaymentTypeEnum.PT_CASH, user) },
                { send2OFDAndBill4DebtPayFull(activity, it, PaymentTypeEnum.PT_CASH, user) },
                { send2OFDAndBill4DebtPayPartially(activity, it, PaymentTypeEnum.PT_CASH, user) },
                { send2OFDAndBill4Product(activity, it, PaymentTypeEnum.PT_CASH, null, user) },
                { send2OFDAndBill4ProductPart(activity, it, PaymentTypeEnum.PT_CASH, null, user) }).map { send ->
                pay(debt(2000.0, 0.0, 2000.0, 0.0, 0.0), send).run { atolExData.value to payData.value }
            }
            // Each of the five send paths, given a debt covered wholly by deposit, ends with
            // atolExData false and no payData.
            assertEquals(List(5) { false to null }, fromDeposit)
        } finally {
            // Reopens the shift even when an assertion fails, so the register accepts receipts
            // again.
            shiftOpen()
        }
    }

    /** A debt settled by bonus and deposit in kopecks gets the full receipt, and only once when the screen resumes again. */
    @Test
    fun zeroSumDebtPaidOnceWithFullReceipt() {
        loginByCard()
        val prn = printer()
        // A total of 0.3 split into 0.1 bonus and 0.2 deposit leaves 0 to pay in money.
        val p = Payment(0.3, 0.1, 0.2, 0.0, 0.0, DebtOrService.Debt,
            mutableListOf(BillPosition("PT", "Персональная тренировка", 0.3, 1.0, VAT.VAT_20, 0.1, "ORG1", PriznakPredmetaRascheta.SERVICE)),
            debtBuyId = "BUY-NONE", bonusId = "BN", deposits = listOf(UserDeposit("DP1", "Основной депозит", 0.2)))
        // Opens the pay screen directly with the payment as its argument.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.payFragment, bundleOf("payment" to p))
        await { fragment() is PayFragment }
        grant(prn)
        // Counts the full-settlement receipts in everything printed so far.
        fun receipts() = Regex("Признак способа расчета: ПОЛНЫЙ РАСЧЕТ").findAll(USBPort.printedText()).count()
        await { receipts() == 1 }
        // Pausing and resuming runs the pay screen's resume path again.
        controller.pause().resume()
        // await throws when 3 s pass without a second receipt; that outcome is the expected one,
        // so it is swallowed.
        runCatching { await(3000) { receipts() > 1 } }
        assertEquals(1, receipts())
    }

    @Test
    fun onlyUnpaidStagesAreSelectedAndTheirRemaindersPaid() {
        loginByCard()
        val months = Service("M12", "Абонемент 12 месяцев", null, 24000.0, "membership", -1, serviceTotal = 24000.0)
        // 9000 of 24000 is paid; the stages of 8000 have 8000, 1000 and 0 paid, so stage 1 is
        // settled and stage 2 has 7000 left.
        val debt = Debt(Date(), "BUY-NONE", 15000.0, "Рассрочка на 3 месяца", 24000.0, 9000.0, true, 0.0, listOf(months),
            listOf(Installment(Date(), 8000f, 8000.0), Installment(Date(), 8000f, 1000.0), Installment(Date(), 8000f, 0.0)), "ORG1")
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.prepareInstalmentFragment, bundleOf("debt" to debt))
        await { fragment() is PrepareInstalmentFragment }
        waitText("7000.0 ₽")
        // Stage 1 is already paid and stage 3 is tapped twice, so only stage 2 stays selected.
        listOf(1, 3, 3, 2).forEach { tapText(str(R.string.stage_num, it)) }
        tap(R.id.textViewNext)
        await { fragment() is PreparePayFragment }
        // The price to pay is stage 2's remainder, 8000 - 1000 = 7000.
        assertTrue(textOf(R.id.textViewPrice), textOf(R.id.textViewPrice).contains("7000"))
    }
}
