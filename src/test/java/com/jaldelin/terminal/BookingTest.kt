package com.jaldelin.terminal

import android.hardware.usb.UsbDevice
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.ui.fragments.appointments.AppointmentFragment
import com.jaldelin.terminal.ui.fragments.appointments.AppointmentTimeFragment
import com.jaldelin.terminal.ui.fragments.appointments.TrainersAppointFragment
import com.jaldelin.terminal.ui.fragments.classes.ClassesFragment
import com.jaldelin.terminal.ui.fragments.plan.PlanFragment
import com.jaldelin.terminal.ui.fragments.user.UserServiceFragment
import com.wordpress.ebc81.esc_pos_lib.USBPort
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Group timetable and booking; personal training booking and its time slots; my classes and the arrival mark. */
class BookingTest : InfoBase() {
    private fun planRows() = rows(view(R.id.recyclerViewPlan)).map { texts(it) }

    /** In the timetable: the month (when another) and the day. */
    private fun pickPlanDay(d: LocalDate) {
        if (d.monthValue != LocalDate.now().monthValue) tapAt(R.id.recyclerViewMonth, d.monthValue - 1)
        tapAt(R.id.recyclerViewDay, d.dayOfMonth - 1)
    }

    /** A guest opens the timetable from the start screen, filters it by training; a tap on a class books nothing. */
    @Test
    fun timetableForGuest() {
        start()
        tap(R.id.textViewPlan)
        assertTrue(fragment() is PlanFragment)
        waitFor { planRows().size == 3 }
        assertEquals(listOf("Йога", "Пилатес", "Йога"), planRows().map { it[1] })
        tap(R.id.textViewFilter)
        tapRow(R.id.recyclerView, "Пилатес", root = dialog("Пилатес"))
        waitFor { planRows().size == 1 }
        assertEquals("Лебедева Анна Сергеевна", planRows()[0][2])
        tap(rows(view(R.id.recyclerViewPlan))[0])
        assertTrue(dialogs().isEmpty())
        // A department filter holds when another day is loaded.
        tap(R.id.tvFilterDep)
        tapRow(R.id.recyclerView, "Групповые программы", root = dialog("Групповые программы"))
        waitFor { planRows().size == 3 }
        val f = fragment() as PlanFragment
        val loaded = f.vm.schedData.value
        pickPlanDay(tomorrow())
        waitFor { f.vm.schedData.value !== loaded }
        assertEquals(3, planRows().size)
    }

    /** A full class is refused; a free one is booked and the server counts the client in. */
    @Test
    fun groupClassBooking() {
        start("79001112233")
        tap(R.id.textViewPlan)
        pickPlanDay(tomorrow())
        waitFor { planRows().map { it[1] } == listOf("Пилатес") }
        tap(rows(view(R.id.recyclerViewPlan))[0])
        answer("Записаться на это занятие?")
        answer("Нет свободных мест")

        val day = tomorrow().plusDays(1)
        pickPlanDay(day)
        waitFor { planRows().size == 3 }
        tap(rows(view(R.id.recyclerViewPlan))[0])
        answer("Записаться на это занятие?")
        dialog("Вы записаны на занятие «Йога»")
        val booked = server("getschedule", """{"client_id":"C1","startdate":"$day","enddate":"$day"}""").asJsonArray
            .map { it.asJsonObject }.filter { it["appointment_clientrecorded"].asBoolean }
        assertEquals(listOf("${day}T10:00:00"), booked.map { it["appointment_startdate"].asString })
    }

    /** C1 opens the personal training of the package, picks Orlov and tomorrow; the time screen gets the printer. */
    private fun openSlots() {
        start("79001112233")
        val printer: UsbDevice = printer()
        tap(R.id.layServ)
        tapRow(R.id.recyclerView, "Пакет 5 персональных тренировок")
        assertTrue(fragment() is UserServiceFragment)
        tapRow(R.id.rvServices, "Персональная тренировка", R.id.imageView)
        assertTrue(fragment() is TrainersAppointFragment)
        tapRow(R.id.recyclerView, "Орлов Максим Игоревич")
        val f = fragment() as AppointmentFragment
        tap(R.id.tvAppontment)
        answer("Выберите дату записи")
        val cal = view(R.id.calView)!!
        fun cell(t: String) = all(cal).first { it is TextView && it.text.toString() == t && it.isEnabled }
        if (tomorrow().monthValue != LocalDate.now().monthValue) tap(cell(">"))
        tap(cell("${tomorrow().dayOfMonth}"))
        waitFor { f.vm.specPlanData.value != null }
        tap(R.id.tvAppontment)
        grant(printer)
        waitFor { fragment() is AppointmentTimeFragment && !view(R.id.swipeRefresh)!!.isShown && slot("19:30") != null }
    }

    private fun slot(time: String) = listOf(R.id.rvMorning, R.id.rvDay, R.id.rvAfternoon).firstNotNullOfOrNull { row(it, time) }

    /** The slot's colour: gray when closed, primary when chosen, white when free. */
    private fun state(time: String) = when ((slot(time)!!.at(R.id.textViewTime) as TextView).backgroundTintList!!.defaultColor) {
        activity.getColor(R.color.grayMedium) -> "closed"
        activity.getColor(R.color.colorPrimary) -> "chosen"
        else -> "free"
    }

    @Test
    fun personalTrainingBooking() {
        openSlots()
        val left = product("C1", "Пакет 5 персональных тренировок")["product_servicesleft"].asInt
        USBPort.clearPrinted()
        tap(slot("15:00")!!)
        assertEquals("15:00 - 16:00", textOf(R.id.tvAppointTime))
        tap(R.id.tvAppontment)
        waitFor { USBPort.printedText().contains("Персональная тренировка") }
        assertTrue(USBPort.printedText(), USBPort.printedText().contains("Дата: " + tomorrow().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        dialog("Специалист: Орлов Максим Игоревич")
        assertEquals(left - 1, product("C1", "Пакет 5 персональных тренировок")["product_servicesleft"].asInt)
        val day = tomorrow()
        val mine = server("getschedule", """{"specialist_id":"S1","client_id":"C1","startdate":"$day","enddate":"$day"}""").asJsonArray
            .map { it.asJsonObject }.filter { it["appointment_clientrecorded"].asBoolean }.map { it["appointment_startdate"].asString }
        assertTrue(mine.toString(), mine.contains("${day}T15:00:00"))
    }

    /** Slots open within the trainer's working hours, close under a booked training, and a choice needs enough free slots in a row. */
    @Test
    fun slotComputation() {
        openSlots()
        assertEquals(listOf("closed", "free"), listOf("07:30", "08:00").map(::state))
        assertEquals(listOf("free", "closed", "closed", "free"), listOf("11:30", "12:00", "12:30", "13:00").map(::state))
        assertEquals(listOf("free", "closed"), listOf("19:30", "20:00").map(::state))
        tap(slot("07:30")!!)
        tap(slot("11:30")!!)
        assertEquals("", textOf(R.id.tvAppointTime))
        tap(slot("17:30")!!)
        assertEquals("17:30 - 18:30", textOf(R.id.tvAppointTime))
        assertEquals(listOf("chosen", "chosen", "free"), listOf("17:30", "18:00", "18:30").map(::state))
        tap(slot("19:30")!!)
        assertEquals(listOf("free", "free", "free"), listOf("17:30", "18:00", "19:30").map(::state))
        // Nothing is chosen now, so nothing is booked.
        assertEquals("", textOf(R.id.tvAppointTime))
        tap(R.id.tvAppontment)
        assertFalse(view(R.id.swipeRefresh)!!.isShown)
        // The date calendar closes the days before today only: all of the month a year back, none a year ahead.
        tap(R.id.btnBack)
        val cal = view(R.id.calView)!!
        fun page(arrow: String, n: Int) = repeat(n) { tap(all(cal).first { it is TextView && it.text.toString() == arrow }) }
        fun days() = all(cal).filter { it is TextView && it.text.toString().toIntOrNull() != null }
        page(">", 12)
        assertTrue(days().all { it.isEnabled })
        page("<", 24)
        assertTrue(days().none { it.isEnabled })
    }

    /** Today's class gets the arrival mark (printed and on the server); marking it again is refused. */
    @Test
    fun myClassesAndArrivalMark() {
        start("79000000001")
        val printer = printer()
        tap(R.id.layTrains)
        assertTrue(fragment() is ClassesFragment)
        grant(printer)
        USBPort.clearPrinted()
        waitFor { row(R.id.recyclerView, "в 10:00") != null && !view(R.id.swipeRefresh)!!.isShown }
        assertEquals(View.VISIBLE, row(R.id.recyclerView, "в 10:00")!!.at(R.id.layMark).visibility)
        assertEquals(View.GONE, row(R.id.recyclerView, "в 18:00")!!.at(R.id.layMark).visibility)
        tapRow(R.id.recyclerView, "в 10:00", R.id.layMark)
        waitFor { "Отмечено" in texts(row(R.id.recyclerView, "в 10:00")!!) }
        assertTrue(USBPort.printedText(), USBPort.printedText().contains("Прибыл на занятие:\nЙога"))
        val today = LocalDate.now()
        val marked = server("getclientclasses", """{"client_id":"C3","startdate":"$today","enddate":"$today"}""").asJsonArray
            .map { it.asJsonObject }.first { it["appointment_startdate"].asString == "${today}T10:00:00" }
        assertTrue(marked["client_arrival"].asBoolean)
        tapRow(R.id.recyclerView, "в 10:00", R.id.layMark)
        answer("Отметка уже проставлена")
        // Screen off and on: the classes are loaded again and listed once.
        val f = fragment() as ClassesFragment
        val loaded = f.vm.classesAppointData.value
        val count = (view(R.id.recyclerView) as RecyclerView).adapter!!.itemCount
        controller.pause().resume()
        waitFor { f.vm.classesAppointData.value !== loaded }
        assertEquals(count, (view(R.id.recyclerView) as RecyclerView).adapter!!.itemCount)
    }
}
