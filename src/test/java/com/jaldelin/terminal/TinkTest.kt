package com.jaldelin.terminal

import android.hardware.usb.UsbDevice
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.pos_tink.Pos
import com.jaldelin.terminal.pos_tink.PosListener
import com.jaldelin.terminal.pos_tink.PosOperation
import com.jaldelin.terminal.ui.fragments.info.InfoFragment
import com.jaldelin.terminal.ui.fragments.preparepay.PreparePayFragment
import com.jaldelin.terminal.ui.fragments.services.ServiceFragment
import com.jaldelin.terminal.ui.fragments.services.ServicesFragment
import com.wordpress.ebc81.esc_pos_lib.USBPort
import device.itl.sspcoms.SSPSystem
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import ru.atol.drivers10.fptr.Fptr

/** Steps shared by the tink and two_org flavor tests: devices, log-in, dialogs, the stand-ins' state. */
abstract class FlavorTest : JobTest() {
    private lateinit var printerDev: UsbDevice

    /** Starts the app with the printer and the note acceptor's FTDI bridge plugged in and allowed. */
    fun start() {
        launch()
        activity.lastUserActionTime = System.currentTimeMillis() + 3_600_000
        printerDev = printer()
        noteAcceptor()
        USBPort.clearPrinted()
    }

    /** The system's answer to the screen's printer permission request. */
    fun grantPrinter() {
        grant(printerDev)
        waitFor { view(R.id.swipeRefresh)?.visibility == View.GONE }
    }

    fun login(phone: String) {
        click(R.id.layoutNotActive)
        logInByPhone(phone)
    }

    /** Logs in, picks the service in the department's list and confirms the payment: ends on the pay screen. */
    fun openPay(phone: String, department: String, service: String) {
        login(phone)
        click(R.id.textViewInfo)
        waitFor { fragment() is InfoFragment }
        tapRow(R.id.recyclerViewDeps, department)
        waitFor { fragment() is ServicesFragment }
        tapRow(R.id.recyclerView, service)
        waitFor { fragment() is ServiceFragment }
        click(R.id.textViewAction)
        confirmPay()
    }

    /** On the payment preparation screen: Next, then OK to the amounts shown; ends on the pay screen. */
    fun confirmPay() {
        waitFor { fragment() is PreparePayFragment }
        click(R.id.textViewNext)
        waitFor { dialogTexts().any { "Сумма к оплате" in it } }
        answer()
        waitFor { fragment()?.javaClass?.simpleName == "PayFragment$suffix" && view(R.id.textViewCard) != null }
        grantPrinter()
    }

    fun tapRow(listId: Int, text: String) {
        fun row() = (view(listId) as? RecyclerView)?.let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { r -> texts(r).any { text in it } }
        }
        waitFor { row() != null }
        row()!!.performClick()
        waitFor { true }
    }

    /** The fiscal register stand-in on this machine at the given port (as the config names it). */
    fun <T> kkt(port: Int, block: Fptr.() -> T): T = Fptr(RuntimeEnvironment.getApplication()).run {
        setSingleSetting("IPAddress", "127.0.0.1"); setSingleSetting("IPPort", "$port"); applySingleSettings(); open()
        try { block() } finally { close() }
    }

    fun shiftOpen(port: Int) = kkt(port) { setParam(65587, 0); queryData(); getParamInt(65592) == 1L }

    fun receiptsInShift(port: Int) = kkt(port) { setParam(65622, 6); fnQueryData(); getParamInt(65597) }

    /** The fiscal shift as the staff left it before the test. */
    fun setShift(port: Int, open: Boolean) {
        shiftsWere.getOrPut(port) { shiftOpen(port) }
        if (shiftOpen(port) != open) kkt(port) { if (open) openShift() else { setParam(65546, 0); report() } }
    }

    /** The client as the club server now holds it. */
    fun client(id: String): JsonObject {
        val base = System.getProperty("terminal.config.url").substringBefore("/clients/")
        val c = URL("$base/club/hs/api_v1/getclient").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("term2:pass2".toByteArray()))
        c.outputStream.write("""{"client_id":"$id","getdepositlist":true,"getproducts":true,"getdebts":true}""".toByteArray())
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject.getAsJsonObject("parameters")
    }

    fun products(id: String) = client(id).getAsJsonArray("client_products").size()

    fun mainDeposit(id: String) = client(id).getAsJsonArray("client_depositlist")
        .map { it.asJsonObject }.first { it["deposit_main"].asBoolean }["deposit_balance"].asDouble

    fun messages() = textOf(R.id.textViewMessages)

    fun printed() = USBPort.printedText()

    fun dialogType(id: Int, text: String) {
        dialogs().last { it.findViewById<View>(id) != null }.findViewById<TextView>(id)!!.text = text
    }

    /** An operation at the tink terminal through the app's own POS client: the terminal's slip. */
    fun posOp(terminal: String, op: Pos.() -> Unit): String {
        var slip: String? = null
        val org = conf.orgIds[0]
        Pos(org.posIp, org.posPort, terminal, object : PosListener {
            override fun onProgress(state: String) {}
            override fun onSuccess(printData: String?, text: String?, opcode: PosOperation) { slip = printData }
            override fun onFail(printData: String?, text: String?, opcode: PosOperation) = fail("$opcode failed: $printData")
        }).op()
        waitFor { slip != null }
        return slip!!
    }

    /** The administrator (C3) logs in by phone and opens the admin screen of this flavor. */
    fun adminScreen() {
        start()
        login("79000000001")
        click(R.id.textViewAdmin)
        waitFor { fragment()?.javaClass?.simpleName == "AdminFragment$suffix" }
        grantPrinter()
        USBPort.clearPrinted()
    }

    /** C1 opens the deposit top-up screen from the profile (the KKT of the first org is checked on the way). */
    fun depositScreen() {
        login("79001112233")
        click(R.id.textViewFillDeposit)
        waitFor { fragment()?.javaClass?.simpleName == "FillDepositFragment$suffix" }
        grantPrinter()
    }

    abstract val suffix: String

    private val shiftsWere = mutableMapOf<Int, Boolean>()

    /** Puts the shifts back (JobTest then leaves the app: its screens close the note acceptor and the POS session). */
    @After
    fun finish() {
        shiftsWere.toMap().forEach { (port, open) -> setShift(port, open) }
    }

    // Jobs whose steps are the same in both flavors' screens

    fun depositByCard() {
        setShift(5555, true)
        start()
        val before = mainDeposit("C1")
        val receipts = receiptsInShift(5555)
        depositScreen()
        click(R.id.textViewCard)
        waitFor { "Введите сумму" in dialogTexts() }
        answer(R.id.btnApply) // no sum: the dialog stays
        assertTrue("Введите сумму" in dialogTexts())
        dialogType(R.id.etSum, "500")
        answer(R.id.btnApply)
        waitFor { "Депозит пополнен" in dialogTexts() }
        assertTrue(printed(), "ТЕРМИНАЛ 1000000001" in printed() && "СУММА 500.00 RUB" in printed())
        assertEquals(receipts + 1, receiptsInShift(5555))
        assertEquals(before + 500, mainDeposit("C1"), 0.001)
    }

    fun depositByCash() {
        setShift(5555, true)
        start()
        val before = mainDeposit("C1")
        val stacked = SSPSystem.stackedNotes().size
        depositScreen()
        click(R.id.textViewCash)
        click(R.id.textViewBuy) // nothing inserted yet
        waitFor { "Внесите наличные" in dialogTexts() }
        answer()
        SSPSystem.insertNote(500)
        waitFor { textOf(R.id.textViewSum).startsWith("500.0") }
        click(R.id.textViewBuy)
        waitFor { "Депозит пополнен" in dialogTexts() }
        assertTrue(printed(), "Кассовый чек / Приход" in printed())
        assertEquals(stacked + 1, SSPSystem.stackedNotes().size)
        assertEquals(before + 500, mainDeposit("C1"), 0.001)
    }

    /** C3 (no patronymic): without the printer the top-up screen gives up; with it, a refused cash top-up prints the slip. */
    fun noPrinterThenCashSlip() {
        setShift(5555, true)
        start()
        login("79000000001")
        click(R.id.textViewFillDeposit)
        waitFor { fragment()?.javaClass?.simpleName == "FillDepositFragment$suffix" }
        answer("Не удалось инициализировать принтер")
        click(R.id.textViewFillDeposit)
        waitFor { fragment()?.javaClass?.simpleName == "FillDepositFragment$suffix" }
        grantPrinter()
        setShift(5555, false)
        click(R.id.textViewCash)
        SSPSystem.insertNote(100)
        waitFor { textOf(R.id.textViewSum).startsWith("100.0") }
        click(R.id.textViewBuy)
        waitFor(30000) { "Клиент Клубный А \n  Пожалуйста, обратитесь к администратору" in printed() }
    }

    /** More cash than the price, then the system back and yes: all of it goes to the deposit, nothing is bought, the hand stops. */
    fun payCashOverpaidThenBack() {
        setShift(5555, true)
        start()
        val before = mainDeposit("C1") to products("C1")
        openPay("79001112233", "Тренажерный зал", "Абонемент 1 месяц")
        click(R.id.textViewCash)
        val pay = fragment()!!
        SSPSystem.insertNote(2000)
        SSPSystem.insertNote(2000)
        waitFor { textOf(R.id.textViewSumm).startsWith("4000.0") }
        activity.onBackPressed()
        answer("Вы уверены")
        waitFor(30000) { fragment() !== pay }
        assertEquals(before.first + 4000 to before.second, mainDeposit("C1") to products("C1"))
        val hand = (pay as? com.jaldelin.terminal.ui.fragments.pay.PayFragmentTink)?.animSet
            ?: (pay as com.jaldelin.terminal.ui.fragments.pay.PayFragment2Org).animSet
        assertFalse(hand!!.isRunning || pay.mHandler.hasMessages(0))
    }

    /** C3 (no patronymic) pays in cash: with notes in the card is not taken up; the refused receipt prints the slip. */
    fun payCashSlipWithoutPatronymic() {
        setShift(5555, true)
        start()
        openPay("79000000001", "Тренажерный зал", "Абонемент 1 месяц")
        click(R.id.textViewCash)
        repeat(3) { SSPSystem.insertNote(1000) }
        waitFor { textOf(R.id.textViewSumm).startsWith("3000.0") }
        click(R.id.textViewCard)
        assertEquals(View.VISIBLE, view(R.id.textViewBuy)!!.visibility)
        setShift(5555, false)
        click(R.id.textViewBuy)
        waitFor(30000) { "Внесено 3000.0 рублей\n  Клиент Клубный А \n" in printed() }
    }

    fun openShift(port: Int) {
        setShift(port, false)
        click(R.id.btnOpenShift)
        waitFor { messages() == "Смена открыта." }
        assertTrue(shiftOpen(port))
        assertTrue("Смена открыта." in printed())
        click(R.id.btnOpenShift) // once more: the KKT refuses and the screen tells why
        waitFor { "Атол Смена открыта\nОбратитесь к администратору" in dialogTexts() }
    }

    fun xReport(port: Int) {
        setShift(port, true)
        click(R.id.btnX)
        waitFor { messages().startsWith("ОТЧЕТ БЕЗ ГАШЕНИЯ") }
        assertTrue(shiftOpen(port))
        assertTrue("ОТЧЕТ БЕЗ ГАШЕНИЯ" in printed())
    }

    fun zReport(port: Int) {
        setShift(port, true)
        click(R.id.btnZet)
        waitFor { messages().startsWith("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ") }
        assertFalse(shiftOpen(port))
        assertTrue("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ" in printed())
    }

    /** Cash-out closes the terminal's batch: the short report after it starts the next batch, empty. */
    fun cashOut(terminal: String, beforeReport: () -> Unit = {}) {
        click(R.id.btnInkasso)
        waitFor { "ИТОГО" in messages() }
        val batch = Regex("ПАКЕТ (\\d+)").find(messages())!!.groupValues[1].toInt()
        assertTrue(messages(), "ТЕРМИНАЛ $terminal\nИНКАССАЦИЯ" in messages() && "ИНКАССАЦИЯ" in printed())
        beforeReport()
        click(R.id.btnReport)
        waitFor { "ИТОГО" in messages() }
        assertTrue(messages(), "КРАТКИЙ ОТЧЕТ\nПАКЕТ ${batch + 1}\nОПЛАТ 0 НА 0.00" in messages())
    }

    fun search(terminal: String) {
        posOp(terminal) { sale(123.45) } // a card payment made before
        click(R.id.btnSearch)
        waitFor { "ОДОБРЕНО" in messages() }
        assertTrue(messages(), "КОПИЯ\nОПЛАТА" in messages() && "СУММА 123.45 RUB" in messages())
        assertTrue("КОПИЯ" in printed())
    }

    fun fullReport(terminal: String) {
        posOp(terminal) { sale(77.0) }
        click(R.id.switchType)
        click(R.id.btnReport)
        waitFor { "ИТОГО" in messages() }
        assertTrue(messages(), "ПОЛНЫЙ ОТЧЕТ" in messages() && " ОПЛАТА 77.00 RRN " in messages())
        assertTrue("ПОЛНЫЙ ОТЧЕТ" in printed())
    }
}

/** Flavor tink: pay, deposit top-up and admin screens over the tink POS terminal, one organisation. */
class TinkTest : FlavorTest() {
    override val suffix = "Tink"

    @Test
    fun payMembershipByCard() {
        setShift(5555, true)
        start()
        val before = products("C1")
        val receipts = receiptsInShift(5555)
        openPay("79001112233", "Тренажерный зал", "Абонемент 1 месяц")
        click(R.id.textViewCard)
        waitFor { "Операция выполнена" in dialogTexts() }
        assertTrue(printed(), "ТЕРМИНАЛ 1000000001" in printed() && "СУММА 3000.00 RUB" in printed())
        assertTrue(printed(), "Внесено безналичными: \t\t 3000.0" in printed())
        assertEquals(receipts + 1, receiptsInShift(5555))
        assertEquals(before + 1, products("C1"))
    }

    @Test
    fun payMembershipByCash() {
        setShift(5555, true)
        start()
        val before = products("C1")
        val stacked = SSPSystem.stackedNotes().size
        openPay("79001112233", "Тренажерный зал", "Абонемент 1 месяц")
        click(R.id.textViewCash)
        click(R.id.textViewBuy) // nothing inserted yet
        waitFor { "Внесите наличные" in dialogTexts() }
        answer()
        repeat(3) { SSPSystem.insertNote(1000) }
        waitFor { textOf(R.id.textViewSumm).startsWith("3000.0") }
        click(R.id.textViewBuy)
        waitFor { "Операция выполнена" in dialogTexts() }
        assertTrue(printed(), "Внесено наличными: \t\t 3000.0" in printed())
        assertEquals(stacked + 3, SSPSystem.stackedNotes().size)
        assertEquals(before + 1, products("C1"))
    }

    /** The shift closes before the card sale's receipt: the KKT refuses it, the sale is reversed on the terminal. */
    @Test
    fun cardSaleReversedWhenReceiptFails() {
        setShift(5555, true)
        start()
        val before = products("C1")
        openPay("79001112233", "Тренажерный зал", "Абонемент 1 месяц")
        setShift(5555, false)
        click(R.id.textViewCard)
        waitFor { "Оплата отклонена" in dialogTexts() }
        assertTrue(printed(), "ОТМЕНА" in printed() && "СУММА 3000.00 RUB" in printed())
        val last = posOp("1000000001") { search() }
        assertTrue(last, "КОПИЯ\nОТМЕНА" in last && "СУММА 3000.00 RUB" in last)
        assertEquals(before, products("C1"))
    }

    @Test fun depositTopUpByCard() = depositByCard()

    @Test fun depositTopUpByCash() = depositByCash()

    @Test fun depositNoPrinterThenCashSlip() = noPrinterThenCashSlip()

    @Test fun openShift() { adminScreen(); openShift(5555) }

    @Test fun xReportLeavesShiftOpen() { adminScreen(); xReport(5555) }

    @Test fun zReportClosesShift() { adminScreen(); zReport(5555) }

    @Test fun posCashOut() { adminScreen(); cashOut("1000000001") }

    @Test fun posSearch() { adminScreen(); search("1000000001") }

    @Test fun posFullReport() { adminScreen(); fullReport("1000000001") }

    /** The app's POS client with a terminal on a local port: each request carries only its own fields; a reply with a wrong CRC is refused. */
    @Test
    fun posClientRequestsAndBadCrc() {
        val requests = mutableListOf<ru.galtatra.connector.lib.SAParam>()
        var badCrc = false
        val server = java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())
        kotlin.concurrent.thread(isDaemon = true) { runCatching { while (true) server.accept().use { s ->
            val input = java.io.DataInputStream(s.getInputStream())
            while (input.readUnsignedByte() != 2) {}
            val len = input.readUnsignedByte() or (input.readUnsignedByte() shl 8)
            val body = ByteArray(len + 2).also { input.readFully(it) }
            requests += ru.galtatra.connector.lib.SAParam().apply { init(body, 0, len) }
            val a = ru.galtatra.connector.lib.SAParam().apply {
                putInteger(ru.galtatra.connector.lib.SAParam.ID.SAF_OPER_ID, 1); putInteger(ru.galtatra.connector.lib.SAParam.ID.SAF_TRX_STATUS, 1)
            }
            val f = ByteArray(a.size + 6) // a byte follows the frame
            f[0] = 2; f[1] = a.size.toByte(); f[2] = (a.size shr 8).toByte(); a.getBytes(f, 3)
            ru.galtatra.connector.utils.Utils.Crc16(f, 0, a.size + 3, a.size + 3)
            if (badCrc) f[a.size + 3]++ // the CRC's first byte, which a check at the buffer's end misses
            s.getOutputStream().run { write(6); write(f); flush() }
            runCatching { while (input.read() >= 0) {} }
        } } }
        var result: String? = null
        val pos = Pos("127.0.0.1", server.localPort, "1000000001", object : PosListener {
            override fun onProgress(state: String) {}
            override fun onSuccess(printData: String?, text: String?, opcode: PosOperation) { result = "$opcode done" }
            override fun onFail(printData: String?, text: String?, opcode: PosOperation) { result = "$opcode failed" }
        })
        fun exchange(op: Pos.() -> Unit): String? { result = null; pos.op(); waitFor { result != null }; return result }
        assertEquals("Sale done", exchange { sale(1.0) })
        assertEquals("Search done", exchange { search() })
        assertTrue(requests[1].isEmpty(ru.galtatra.connector.lib.SAParam.ID.SAF_TRX_AMOUNT))
        badCrc = true
        assertEquals("Sale failed", exchange { sale(1.0) })
        server.close()
    }

    @Test fun cashOverpaidThenBackGoesToDeposit() = payCashOverpaidThenBack()

    @Test fun cashSlipWhenReceiptFailsWithoutPatronymic() = payCashSlipWithoutPatronymic()
}
