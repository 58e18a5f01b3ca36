package com.jaldelin.terminal

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.fragments.info.InfoFragment
import com.jaldelin.terminal.ui.fragments.info.OfferFragment
import com.jaldelin.terminal.ui.fragments.trainers.TrainerFragment
import com.jaldelin.terminal.ui.fragments.trainers.TrainersFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.jaldelin.terminal.ui.utils.Utils
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Helpers of the info, services and booking tests: taps as a person makes them, list rows, dialogs, printer, server state. */
@Config(qualifiers = "w1280dp-h1024dp")
abstract class InfoBase : TerminalTest() {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Switches the terminal off after the test, so its inactivity timer does not act on later tests. */
    @After
    fun switchOff() {
        runCatching { controller }.getOrNull()?.pause()?.stop()?.destroy()
    }

    /** A person's tap also tells the activity of the interaction (its inactivity watcher). */
    fun tap(v: View) {
        activity.onUserInteraction()
        v.performClick()
        idle()
    }

    fun tap(id: Int) = tap(view(id) ?: throw AssertionError("no view ${activity.resources.getResourceEntryName(id)}; screen: " + texts()))

    fun View.at(id: Int): View = findViewById(id)!!

    fun until(cond: () -> Boolean) = try {
        waitFor(condition = cond)
    } catch (e: AssertionError) {
        fail("${e.message}; dialogs: ${dialogTexts()}")
    }

    fun rows(list: View?): List<View> = (list as? RecyclerView)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } } ?: listOf()
    fun row(list: Int, text: String, root: View? = null) =
        rows(root?.findViewById<View>(list) ?: view(list)).firstOrNull { r -> texts(r).any { it.contains(text) } }

    fun tapRow(list: Int, text: String, child: Int = 0, root: View? = null) {
        until { row(list, text, root) != null }
        row(list, text, root)!!.let { tap(if (child == 0) it else it.at(child)) }
    }

    fun tapAt(list: Int, pos: Int) {
        val rv = view(list) as RecyclerView
        rv.scrollToPosition(pos)
        until { rv.findViewHolderForAdapterPosition(pos) != null }
        tap(rv.findViewHolderForAdapterPosition(pos)!!.itemView)
    }

    fun text(id: Int) = (view(id) as TextView).text.toString()

    fun dialogs(fm: FragmentManager = activity.supportFragmentManager): List<DialogFragment> = fm.fragments.flatMap {
        (if (it is DialogFragment && it.dialog?.isShowing == true) listOf(it) else listOf()) + dialogs(it.childFragmentManager)
    }

    fun dialogTexts() = dialogs().flatMap { texts(it.dialog!!.window!!.decorView) }

    /** The shown dialog that holds the text, once it is there. */
    fun dialog(text: String): View {
        until { dialogTexts().any { it.contains(text) } }
        return dialogs().map { it.dialog!!.window!!.decorView }.last { d -> texts(d).any { it.contains(text) } }
    }

    /** Reads a message holding the text and answers it with its OK button. */
    fun answer(text: String) = tap(dialog(text).at(R.id.buttonOK))

    /** Starts the terminal; with a phone, the client logs in by phone on the keypad. */
    fun start(phone: String? = null) {
        launch()
        tap(R.id.layoutNotActive)
        if (phone == null) return
        tap(R.id.layoutByPhone)
        val keys = listOf(R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)
        phone.drop(1).forEach { tap(keys[it - '0']) }
        tap(R.id.btnEnter)
        until { fragment() is AuthorizedFragment }
    }

    /** Plugs the receipt printer in (the config's vendor/product id). */
    fun plugPrinter(): UsbDevice {
        val dev = UsbDevice.Builder("/dev/bus/usb/001/002", conf.printerVendorId, conf.printerProductId, 0, 0, 0, "Printer", "POS-58",
            "1", arrayOf(), "P1", false, false, false, false, false).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?) = "P1"
        })
        shadowOf(activity.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(dev, true)
        return dev
    }

    /** The system's answer when the person allows the app to use the printer. */
    fun allowPrinter(dev: UsbDevice) {
        activity.sendBroadcast(Intent(Utils.ACTION_USB_PERMISSION).putExtra(UsbManager.EXTRA_DEVICE, dev)
            .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        idle()
    }

    /** A call to the club server as the terminal makes it; returns the envelope's parameters. */
    fun server(op: String, body: String): JsonElement {
        val c = URL("http://${conf.apiServer}:${conf.apiPort}/${conf.apiPath}/$op").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("${conf.apiUser}:${conf.apiPass}".toByteArray()))
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.readBytes().decodeToString()).asJsonObject["parameters"]
    }

    fun product(clientId: String, name: String) = server("getclient", """{"client_id":"$clientId","getproducts":true}""")
        .asJsonObject["client_products"].asJsonArray.map { it.asJsonObject }.first { it["product_name"].asString == name }

    fun all(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())

    fun tomorrow(): LocalDate = LocalDate.now().plusDays(1)
}

/** Club information: departments, trainers and offers; an offer; trainers by department; a trainer's schedule. */
class InfoTest : InfoBase() {
    @Test
    fun clubInfoListsDepartmentsTrainersAndOffers() {
        start()
        tap(R.id.textViewInfo)
        assertTrue(fragment() is InfoFragment)
        until { row(R.id.recyclerViewDeps, "Групповые программы") != null && row(R.id.recyclerViewOffers, "Приведи друга") != null }
        assertNotNull(row(R.id.recyclerViewDeps, "Тренажерный зал"))
        until { row(R.id.recyclerViewTrainers, "Лебедева Анна Сергеевна") != null }
        assertNotNull(row(R.id.recyclerViewTrainers, "Орлов Максим Игоревич"))
        assertNotNull(row(R.id.recyclerViewOffers, "Утренние часы"))
    }

    @Test
    fun offerShowsItsDescription() {
        start()
        tap(R.id.textViewInfo)
        tapRow(R.id.recyclerViewOffers, "Утренние часы")
        until { fragment() is OfferFragment && "Скидка 20% на занятия до 12:00" in texts() }
        assertTrue(texts().contains("Утренние часы"))
    }

    @Test
    fun trainersFilteredByDepartment() {
        start()
        tap(R.id.textViewInfo)
        tap(R.id.textViewAll)
        val f = fragment() as TrainersFragment
        until { row(R.id.recyclerView, "Орлов Максим") != null && row(R.id.recyclerView, "Лебедева Анна") != null && f.vm.depsList != null }
        tap(R.id.textViewFilter)
        tapRow(R.id.recyclerView, "Групповые программы", root = dialog("Групповые программы"))
        until { row(R.id.recyclerView, "Орлов Максим") == null }
        assertNotNull(row(R.id.recyclerView, "Лебедева Анна"))
        assertEquals("Групповые программы", text(R.id.textViewFilter))
    }

    /** A guest sees the trainer's card and the classes of the chosen day, but no booking button. */
    @Test
    fun trainerCardShowsClassesOfChosenDay() {
        start()
        tap(R.id.textViewInfo)
        tapRow(R.id.recyclerViewTrainers, "Лебедева Анна")
        val f = fragment() as TrainerFragment
        assertEquals("Лебедева Анна", text(R.id.textViewName))
        assertEquals("Йога и пилатес", text(R.id.textViewInfo))
        assertEquals(View.GONE, view(R.id.tvAppontment)!!.visibility)
        until { f.scheduleByDayMap.size > 1 }
        tapAt(R.id.singleRowCalendar, LocalDate.now().dayOfMonth + 1)
        until { rows(view(R.id.recyclerViewSchedule)).size == 3 }
        val day = texts(view(R.id.recyclerViewSchedule)!!)
        assertTrue(day.toString(), day.containsAll(listOf("Йога", "10:00 - 11:00", "Пилатес", "18:00 - 18:55", "19:00 - 20:00")))
    }
}
