package com.jaldelin.terminal

import android.view.View
import android.widget.CompoundButton
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.aigestudio.wheelpicker.WheelPicker
import com.jaldelin.terminal.atol.Atol
import com.jaldelin.terminal.atol.data.ShiftStateEnum
import com.jaldelin.terminal.data.AutoShiftConfig
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.pos_usc.PosProcessor
import com.jaldelin.terminal.pos_usc.ScriptSale
import com.jaldelin.terminal.pos_usc.ScriptType
import com.jaldelin.terminal.ui.fragments.admin.AdminFragment
import com.jaldelin.terminal.ui.utils.Preferences
import com.wordpress.ebc81.esc_pos_lib.USBPort
import java.net.Socket
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import standin.pos.UcsPosStandin

/** The club's staff at the terminal: the admin screen, the fiscal register (KKT) and the UCS card terminal. */
abstract class StaffTest : JobTest() {
    private var shiftWas: Boolean? = null

    /** The administrator (C3) logs in by phone, opens the admin screen and lets it use the receipt printer. */
    fun adminScreen() {
        startScreen()
        val printer = printer()
        logInByPhone("79000000001")
        tap(R.id.textViewAdmin)
        grant(printer)
        waitFor { fragment() is AdminFragment && !view(R.id.swipeRefresh)!!.isShown }
        USBPort.clearPrinted()
    }

    fun messages() = textOf(R.id.textViewMessages)

    /** Works on ORG1's KKT through the app's own driver wrapper, as a second connection would. */
    fun <T> kkt(block: suspend Atol.() -> T): T = runBlocking {
        val org = conf.orgIds[0]
        val a = Atol.create(activity, org.atolIp, org.atolPort, "Тест", org.inn, "", "", org.sno, 0, org.orgId)
        a.errHandler = { _, _ -> }
        a.open()
        try { a.block() } finally { a.close(); a.destroy() }
    }

    /** Whether the KKT's shift is open, and its number. */
    fun shift(): Pair<Boolean, Long> = kkt { (getState()?.shiftState == ShiftStateEnum.OPENED) to kktData.shiftNumber }

    /** Puts the shift in the state a test needs; it is put back after the test. */
    fun needShift(open: Boolean) {
        if (shiftWas == null) shiftWas = shift().first
        kkt { if ((getState()?.shiftState == ShiftStateEnum.OPENED) != open) { if (open) openShift() else closeShift() } }
    }

    /** Puts the KKT's shift back, and disconnects the admin screen from the card terminal. */
    @After
    fun cleanUp() {
        shiftWas?.let { needShift(it) }
        runCatching { if (fragment() is AdminFragment) view(R.id.btnStop)!!.performClick() }
    }

    /** An earlier card payment at the UCS terminal (it logs the terminal in); returns the operation. */
    fun ucsSale(kop: Long): UcsPosStandin.Op {
        val n = ucs.operations().size
        val id = conf.orgIds[0].posId.padStart(10, '0')
        Socket("127.0.0.1", conf.orgIds[0].posPort).use {
            it.getOutputStream().write(("30${id}011" + "10${id}0C" + "%012d".format(kop)).toByteArray())
            waitFor { ucs.operations().size > n }
        }
        return ucs.operations().last()
    }

    /**
     * WorkManager's start-up, which on a device the manifest's InitializationProvider does; Robolectric installs no
     * content providers (nor does it name the app's process), and each test has a new application.
     */
    fun startWorkManager() {
        val app = RuntimeEnvironment.getApplication()
        val config = Configuration.Builder().setDefaultProcessName(app.packageName).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    /** Start on the admin screen; the connection to the card terminal is made in the background. */
    fun connectPos() {
        tap(R.id.btnStart)
        waitFor { ShadowLog.getLogsForTag("AdminFragment").any { it.msg == "state in fragment: Started" } }
    }
}

/** The admin screen (default set: AdminFragment with the UCS card terminal). */
class AdminTest : StaffTest() {
    @Test
    fun openShift() {
        adminScreen()
        needShift(false)
        val n = shift().second
        tap(R.id.btnOpenShift)
        waitFor { messages() == "Смена открыта." }
        assertEquals(true to n + 1, shift())
        assertTrue(USBPort.printedText().contains("Смена открыта."))
        // Once more: the KKT refuses, and the screen tells why.
        tap(R.id.btnOpenShift)
        waitFor { dialogTexts().contains("Атол Смена открыта\nОбратитесь к администратору") }
        assertTrue(dialogTexts().contains("Ошибка ККТ"))
        assertEquals(true to n + 1, shift())
    }

    @Test
    fun zReportClosesShift() {
        adminScreen()
        needShift(true)
        val n = shift().second
        tap(R.id.btnZet)
        waitFor { messages().startsWith("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ $n\n") }
        assertEquals(false to n, shift())
        assertTrue(USBPort.printedText().contains("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ $n"))
        // A Z report with the shift already closed
        tap(R.id.btnZet)
        waitFor { dialogTexts().contains("Атол Смена закрыта\nОбратитесь к администратору") }
        // With payments switched off by the loaded config the button runs nothing and leaves no progress up.
        val old = conf
        conf = conf.copy(paymentEnabled = false)
        try {
            tap(R.id.btnZet)
            assertFalse(view(R.id.swipeRefresh)!!.isShown)
        } finally {
            conf = old
        }
    }

    /** Without the receipt printer the screen says so and closes. */
    @Test
    fun noPrinterClosesScreen() {
        startScreen()
        logInByPhone("79000000001")
        tap(R.id.textViewAdmin)
        waitFor { dialogTexts().contains("Не удалось инициализировать принтер") }
        assertFalse(view(R.id.swipeRefresh)!!.isShown)
        answer()
        waitFor { fragment() !is AdminFragment }
    }

    /** The UCS terminal's authorization reply: the screen is given the text between its last two ESCs, or none. */
    @Test
    fun saleReplyAnswerPublished() {
        val shown = mutableListOf<String>()
        val esc = 27.toChar()
        val reply = "60" + "0000000001" + "3B" + "1" + "%012d".format(4500) + "643" + "20261216120000" + "0001" + "123456" +
            "*0000" + "000000000001" + "00"
        ScriptSale(PosProcessor({ shown += it }, { _, _ -> }, ScriptType.AutoSale)).run {
            processData(reply + esc + "ОДОБРЕНО" + esc)
            processData(reply)
        }
        waitFor { shown.size == 6 }
        assertEquals(listOf("ОДОБРЕНО", "", "Транзакция прошла успешно"), listOf(shown[0], shown[3], shown[4]))
    }

    @Test
    fun xReportLeavesShiftOpen() {
        adminScreen()
        needShift(true)
        val before = shift()
        tap(R.id.btnX)
        waitFor { messages().startsWith("ОТЧЕТ БЕЗ ГАШЕНИЯ ${before.second}\n") }
        assertFalse(messages().contains("ФД "))
        assertEquals(before, shift())
        assertTrue(USBPort.printedText().contains("ОТЧЕТ БЕЗ ГАШЕНИЯ ${before.second}"))
    }

    @Test
    fun posCashOut() {
        adminScreen()
        ucsSale(1000)
        connectPos()
        tap(R.id.btnInkasso)
        waitFor(30000) { dialogTexts().contains("Операция выполнена") }
        assertTrue(messages(), messages().contains("Инкассация проведена"))
        // The screen made no login before the cash-out: the slip starts with the terminal's first line.
        assertTrue(USBPort.printedText(), USBPort.printedText().contains("СВЕРКА ИТОГОВ") && USBPort.printedText().contains("ИТОГИ СОВПАЛИ") &&
            !USBPort.printedText().contains("null"))
    }

    @Test
    fun posSearchPrintsCopyOfBill() {
        adminScreen()
        val op = ucsSale(12300)
        connectPos()
        // A bill number must have 4 digits.
        type(R.id.editTextSearch, op.bill.drop(1))
        tap(R.id.btnSearch)
        waitFor { messages().contains("НЕВЕРНЫЙ ФОРМАТ НОМЕРА ЧЕКА") }
        type(R.id.editTextSearch, op.bill)
        tap(R.id.btnSearch)
        waitFor(30000) { dialogTexts().contains("Операция выполнена") }
        val printed = USBPort.printedText()
        assertTrue(printed, printed.contains("КОПИЯ\n") && printed.contains("ЧЕК ${op.bill}\n") && printed.contains("СУММА: 123.00 RUB"))
    }

    @Test
    fun posFullReportListsOperations() {
        adminScreen()
        val op = ucsSale(4500)
        connectPos()
        (view(R.id.switchType) as CompoundButton).isChecked = true
        tap(R.id.btnReport)
        waitFor(30000) { dialogTexts().contains("Операция выполнена") }
        val printed = USBPort.printedText()
        assertTrue(printed, printed.contains("ПОЛНЫЙ ОТЧЕТ\n") && printed.contains("ОПЛАТА ${op.bill} 45.00\n"))
    }

    @Test
    fun posConnectAndDisconnect() {
        adminScreen()
        // Before Start the screen has no connection to the card terminal.
        tap(R.id.btnInkasso)
        waitFor { messages().contains("Ошибка связи") }
        connectPos()
        type(R.id.editTextSearch, "9999")
        tap(R.id.btnSearch)
        waitFor(20000) { messages().contains("Нет транзакции с таким номером") }
        tap(R.id.btnStop)
        waitFor { ShadowLog.getLogsForTag("AdminFragment").any { it.msg == "state in fragment: ClosedNormally" } }
        tap(R.id.btnSearch)
        waitFor(20000) { messages().contains("Ошибка связи") }
    }

    @Test
    fun autoShiftTimeIsKeptAndSwitchedOff() {
        startWorkManager()
        adminScreen()
        fun shiftDialog(button: Int, hour: Int? = null, minute: Int? = null) {
            tap(R.id.btnAutoShift)
            val d = dialogs().single()
            hour?.let { d.findViewById<WheelPicker>(R.id.pickerHour)!!.setSelectedItemPosition(it) }
            minute?.let { d.findViewById<WheelPicker>(R.id.pickerMinute)!!.setSelectedItemPosition(it) }
            d.findViewById<View>(button)!!.performClick()
            idle()
        }
        val prefs = Preferences.prefs!!
        shiftDialog(R.id.buttonCancel, 5, 15)
        assertNull(prefs.readAutoShiftConf(0))

        shiftDialog(R.id.buttonOK, 3, 30)
        val stored = prefs.readAutoShiftConf(0)!!
        assertEquals(AutoShiftConfig("ORG1", 3, 30, stored.taskId), stored)
        val work = WorkManager.getInstance(activity).getWorkInfoById(UUID.fromString(stored.taskId)).get()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue(work.tags.contains("com.jaldelin.terminal.ui.components.AutoShiftWorker"))

        // The dialog opens on the kept time; "close by hand" switches the automatic shift off.
        tap(R.id.btnAutoShift)
        val d = dialogs().single()
        assertEquals(3 to 30, d.findViewById<WheelPicker>(R.id.pickerHour)!!.currentItemPosition to
            d.findViewById<WheelPicker>(R.id.pickerMinute)!!.currentItemPosition)
        d.findViewById<View>(R.id.buttonManual)!!.performClick()
        idle()
        assertNull(prefs.readAutoShiftConf(0))
        waitFor { WorkManager.getInstance(activity).getWorkInfoById(work.id).get().state == WorkInfo.State.CANCELLED }
    }

    @Test
    fun reloadConfigByGuid() {
        adminScreen()
        assertEquals(guid, textOf(R.id.etGuid))
        assertFalse(view(R.id.tvGuidSet)!!.isEnabled)
        val old = conf
        // A GUID the club does not know
        type(R.id.etGuid, "6a1f0c2e-0009-4c3b-9d11-000000000009")
        assertTrue(view(R.id.tvGuidSet)!!.isEnabled)
        tap(R.id.tvGuidSet)
        waitFor { dialogTexts().contains("Терминал с GUID 6a1f0c2e-0009-4c3b-9d11-000000000009 не найден") }
        assertTrue(conf === old)

        type(R.id.etGuid, " $guid ")
        tap(R.id.tvGuidSet)
        waitFor { dialogTexts().contains("Настройки загружены") }
        assertNotSame(old, conf)
        assertEquals(old, conf)
        assertEquals(conf, Preferences.prefs!!.config)
        assertFalse(view(R.id.tvGuidSet)!!.isEnabled)
    }
}
