package com.jaldelin.terminal

import android.hardware.usb.UsbDevice
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.acs.smartcard.Reader
import com.google.gson.JsonParser
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.fragments.pay.PayFragment
import com.jaldelin.terminal.ui.fragments.preparepay.PrepareInstalmentFragment
import com.jaldelin.terminal.ui.fragments.preparepay.PreparePayFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.wordpress.ebc81.esc_pos_lib.USBPort
import device.itl.sspcoms.SSPSystem
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Helpers for the payment jobs: card log-in, the fiscal shift, rows and fields on screen and in dialogs. */
@Config(qualifiers = "w1080dp-h1920dp")
abstract class PayJobs : JobTest() {
    /** The pay flows let the clock run on 50 ms at each step. */
    override fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    fun start() = launch().also { activity.onUserInteraction() }

    /** The admin opened the fiscal shift (A1) before the client came. */
    fun shiftOpen() = runBlocking {
        AtolHelper.createAtol(activity, conf, conf.orgIds[0].orgId, "Администратор", false, false) { _, _ -> }
            ?.run { openShift(); close(); destroy() }
    }

    /** The admin closed the fiscal shift: the register then refuses receipts. */
    fun shiftClosed() = runBlocking {
        AtolHelper.createAtol(activity, conf, conf.orgIds[0].orgId, "Администратор", false, false) { _, _ -> }
            ?.run { closeShift(); close(); destroy() }
    }

    /** Starts the app and logs client C1 in with the card on the reader. */
    fun loginByCard() {
        startScreen()
        val reader = cardReader()
        tap(R.id.layoutByCard)
        grant(reader)
        // the reader sends bytes 4-6 then 0-3 of a 7-byte UID: this card reads as C1's 04A1B2C3D4E5F6
        val uid = "C3D4E5F604A1B2".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        var next = 0L
        await {
            if (System.currentTimeMillis() > next) {
                Reader.presentCard(uid)
                next = System.currentTimeMillis() + 1000
            }
            fragment() is AuthorizedFragment
        }
        shiftOpen()
        USBPort.clearPrinted()
    }

    /** Starts the app and logs the client in by phone on the keypad. */
    fun loginByPhone(phone: String) {
        startScreen()
        logInByPhone(phone)
        shiftOpen()
        USBPort.clearPrinted()
    }

    /** Grants the printer on the payment screen and waits until it unlocks. */
    fun payScreenReady(prn: UsbDevice) {
        grant(prn)
        await { view(R.id.swipeRefresh)!!.visibility != View.VISIBLE }
    }

    /** From the prepare-payment screen: Next, the amount to pay in money, OK. */
    fun confirmToPay(money: String) {
        tap(R.id.textViewNext)
        waitText("Сумма к оплате деньгами: $money")
        answer()
    }

    /** On the payment screen: cash, the notes fed until the sum shows, Pay, and the completion message read. */
    fun payInCash(prn: UsbDevice, notes: List<Int>, sum: String) {
        await { fragment() is PayFragment }
        payScreenReady(prn)
        tap(R.id.textViewCash)
        tap(R.id.textViewBuy)
        waitText(str(R.string.put_money))
        answer()
        notes.forEach { SSPSystem.insertNote(it) }
        await { textOf(R.id.textViewSumm).startsWith(sum) }
        tap(R.id.textViewBuy)
        waitText(str(R.string.op_completed))
        answer()
    }

    fun str(id: Int, vararg a: Any) = activity.getString(id, *a)

    fun shows(text: String) = screen().any { it.contains(text) }
    fun waitText(text: String, ms: Long = 20000) = await(ms) { shows(text) }

    /** waitFor, with the pay flows' longer time-out. */
    fun await(ms: Long = 20000, cond: () -> Boolean) = waitFor(ms, cond)

    private fun find(root: View, match: (View) -> Boolean): View? {
        if (!root.isShown) return null
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Taps the row (or button) that shows the text, in a dialog first, then on the screen. */
    fun tapText(text: String) {
        waitText(text)
        val roots = dialogs().map { it.window!!.decorView }.reversed() + activity.window.decorView
        var v = roots.firstNotNullOfOrNull { r -> find(r) { it is TextView && it.text.toString().contains(text) } }
            ?: no("no '$text'; screen: " + screen())
        while (!v.hasOnClickListeners()) v = v.parent as? View ?: no("'$text' is not clickable")
        tap(v)
    }

    /** Types into the n-th edit field under the view. */
    fun typeIn(root: Int, text: String, n: Int = 0) {
        val fields = mutableListOf<EditText>()
        fun collect(v: View) {
            if (v is EditText) fields += v
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view(root)!!)
        fields[n].setText(text)
        idle()
    }

    fun no(msg: String): Nothing = throw AssertionError(msg)
}

/** Paying what the client owes: a one-off debt and installment periods. */
class PayTest : PayJobs() {
    @Test
    fun debtPaidInCash() {
        loginByPhone("79002223344")
        val prn = printer()
        noteAcceptor()
        await { view(R.id.debtContainer)!!.visibility == View.VISIBLE && textOf(R.id.tvDebtSum).isNotEmpty() }
        val debt = -textOf(R.id.tvDebtSum).substringBefore(" ").toDouble()
        tap(R.id.layDebt)
        tapText("Персональная тренировка")
        await { fragment() is PreparePayFragment }
        confirmToPay("$debt")
        await { fragment() is PayFragment }
        payScreenReady(prn)
        tap(R.id.textViewCash)
        SSPSystem.insertNote(1000)
        await { textOf(R.id.textViewSumm).startsWith("1000.0") }
        tap(R.id.textViewBuy)
        waitText(str(R.string.not_enough_money))
        answer()
        repeat((debt / 1000).toInt() - 1) { SSPSystem.insertNote(1000) }
        await { textOf(R.id.textViewSumm).startsWith("$debt") }
        tap(R.id.textViewBuy)
        waitText(str(R.string.op_completed))
        answer()
        await { fragment() is AuthorizedFragment && view(R.id.debtContainer)!!.visibility == View.GONE }
        val receipt = USBPort.printedText()
        assertTrue(receipt, receipt.contains("Персональная тренировка") && receipt.contains("ПОЛНЫЙ РАСЧЕТ") && receipt.contains("ИТОГ : $debt") &&
            receipt.contains("Внесено наличными: \t\t $debt") && Regex("РН: \\d{16}").containsMatchIn(receipt))
    }

    /** The shift closes before the card sale's receipt: the register refuses it and the sale is reversed on the terminal. */
    @Test
    fun cardSaleReversedWhenReceiptFails() {
        loginByCard()
        val prn = printer()
        val ops = ucs.operations().size
        openMembershipPay(prn)
        shiftClosed()
        try {
            tap(R.id.textViewCard)
            waitText(str(R.string.err_pos_rejected), 60000)
        } finally {
            shiftOpen()
        }
        val (sale, reversal) = ucs.operations().drop(ops)
        assertTrue(sale.kind == "sale" && sale.reversed && sale.kop == 300000L && reversal.kind == "reversal")
    }

    /** Choosing the period up to the amount due; the register refuses the receipt of a single period (full-price position). */
    @Test
    fun instalmentPeriodChosenForPayment() {
        loginByCard()
        await { view(R.id.debtContainer)!!.visibility == View.VISIBLE }
        tap(R.id.layDebt)
        tapText("Абонемент 12 месяцев")
        await { fragment() is PrepareInstalmentFragment }
        tap(R.id.textViewNext)
        waitText("Не выбран период погашения задолженности")
        answer()
        tapText(str(R.string.stage_num, 2))
        tap(R.id.textViewNext)
        await { fragment() is PreparePayFragment && textOf(R.id.textViewRest).contains("8000") }
        assertTrue(textOf(R.id.textViewServiceTitle), textOf(R.id.textViewServiceTitle).contains("Абонемент 12 месяцев"))
    }

    /** C1's main deposit and number of products as the club server holds them. */
    private fun depositAndProducts(): Pair<Double, Int> {
        val c = URL("http://${conf.apiServer}:${conf.apiPort}/${conf.apiPath}/getclient").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("${conf.apiUser}:${conf.apiPass}".toByteArray()))
        c.outputStream.use { it.write("""{"client_id":"C1","getdepositlist":true,"getproducts":true}""".toByteArray()) }
        val p = JsonParser.parseString(c.inputStream.readBytes().decodeToString()).asJsonObject["parameters"].asJsonObject
        return p["client_depositlist"].asJsonArray.map { it.asJsonObject }.first { it["deposit_main"].asBoolean }["deposit_balance"].asDouble to
            p["client_products"].asJsonArray.size()
    }

    /** From the profile to the 1-month membership's pay screen. */
    private fun openMembershipPay(prn: UsbDevice) {
        tap(R.id.textViewInfo)
        tapText("Тренажерный зал")
        tapText("Абонемент 1 месяц")
        tap(R.id.textViewAction)
        await { fragment() is PreparePayFragment }
        confirmToPay("3000.0")
        await { fragment() is PayFragment }
        payScreenReady(prn)
    }

    /** C1 on the 1-month membership's pay screen with 4000 in notes; gives the deposit and products before. */
    private fun overpaid(): Pair<Double, Int> {
        loginByCard()
        val prn = printer()
        noteAcceptor()
        val before = depositAndProducts()
        openMembershipPay(prn)
        tap(R.id.textViewCash)
        listOf(2000, 2000).forEach { SSPSystem.insertNote(it) }
        await { textOf(R.id.textViewSumm).startsWith("4000.0") }
        return before
    }

    /** More cash than the price, then the system back and yes: the whole cash goes to the deposit and nothing is bought. */
    @Test
    fun cashOverpaidThenBackGoesToDeposit() {
        val before = overpaid()
        activity.onBackPressed()
        answer("Вы уверены")
        await(30000) { fragment() !is PayFragment }
        assertEquals(before.first + 4000 to before.second, depositAndProducts())
    }

    /** More cash than the price and Pay tapped twice: the excess goes to the deposit once and the membership is bought once. */
    @Test
    fun cashOverpaidPayTappedTwiceCountsOnce() {
        val before = overpaid()
        tap(R.id.textViewBuy)
        tap(R.id.textViewBuy)
        answer(str(R.string.too_much_money))
        answer(str(R.string.too_much_money))
        waitText(str(R.string.op_completed), 30000)
        assertEquals(before.first + 1000 to before.second + 1, depositAndProducts())
    }

    /** Notes in, the card is not taken up; the receipt then fails for a client without patronymic and the slip for the cash is printed. */
    @Test
    fun cashSlipPrintedWhenReceiptFailsForClientWithoutPatronymic() {
        loginByPhone("79000000001") // C3 has no patronymic
        val prn = printer()
        noteAcceptor()
        openMembershipPay(prn)
        tap(R.id.textViewCash)
        repeat(3) { SSPSystem.insertNote(1000) }
        await { textOf(R.id.textViewSumm).startsWith("3000.0") }
        tap(R.id.textViewCard)
        assertEquals(View.VISIBLE, view(R.id.textViewBuy)!!.visibility)
        shiftClosed()
        try {
            tap(R.id.textViewBuy)
            waitText("Внесённые 3000.0 ₽ не возвращаются")
        } finally {
            shiftOpen()
        }
        assertTrue(USBPort.printedText(), USBPort.printedText().contains("Внесено 3000.0 рублей\n  Клиент Клубный А \n"))
    }
}
