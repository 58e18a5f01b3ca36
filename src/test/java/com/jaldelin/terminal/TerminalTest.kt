package com.jaldelin.terminal

import android.app.Dialog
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.activities.MainActivity
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.jaldelin.terminal.ui.utils.Preferences
import com.jaldelin.terminal.ui.utils.Utils
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.club.ClubServer
import standin.pos.TinkPosServer
import standin.pos.UcsPosStandin

/** Starts the app as a user does, with the stand-ins of stubs/ running on this machine. */
@RunWith(RobolectricTestRunner::class)
abstract class TerminalTest {
    companion object {
        val flavor: String = System.getProperty("flavor", "one_org")
        val guid = mapOf("one_org" to "6a1f0c2e-0001-4c3b-9d11-000000000001",
            "tink" to "6a1f0c2e-0002-4c3b-9d11-000000000002",
            "two_org" to "6a1f0c2e-0003-4c3b-9d11-000000000003").getValue(flavor)
        val ucs = UcsPosStandin(null, 100)
        val tink = TinkPosServer(0).also { it.start() }
        val club = ClubServer().posPorts(ucs.start(0), tink.port).also {
            System.setProperty("terminal.config.url", "http://127.0.0.1:${it.start(0)}/clients/hs/api_v1/")
        }
    }

    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()

    @Before
    fun resetPrefs() {
        Preferences.prefs = null
    }

    /** Launches MainActivity and, on the first run, enters the terminal's GUID as the club's staff do. */
    fun launch(enterGuid: Boolean = true): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        if (enterGuid) {
            type(R.id.etGuid, guid)
            click(R.id.tvGuidSet)
            waitFor { view(R.id.llGuidInc)?.visibility == View.GONE }
        }
        return activity
    }

    /** Runs the main looper until the condition holds; the app's network calls run on other threads. */
    fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out; screen shows: " + screen())
            Thread.sleep(20)
        }
    }

    /** Lets the main looper run what is due (waitFor's step). */
    open fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What waitFor names when it times out. */
    open fun screen(): List<String> = texts()

    fun fragment(): Fragment? = activity.supportFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.primaryNavigationFragment

    fun view(id: Int): View? = activity.findViewById(id)

    fun click(id: Int) {
        val v = view(id) ?: fail("no view ${activity.resources.getResourceEntryName(id)}; screen: " + texts())
        (v as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(id: Int, text: String) {
        (view(id) as TextView).text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts a person sees on the screen, in layout order. */
    fun texts(root: View = activity.window.decorView): List<String> {
        if (!root.isShown) return emptyList()
        val own = if (root is TextView && root.text.isNotBlank()) listOf(root.text.toString()) else emptyList()
        return own + if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else emptyList()
    }
}

/** Steps of the job tests: a person's taps, log-in, the dialogs (in their own windows), USB devices plugged in and allowed. */
abstract class JobTest : TerminalTest() {
    private val keys = listOf(R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)
    val usb get() = activity.getSystemService(Context.USB_SERVICE) as UsbManager

    /** Switches the terminal off after the test, so its inactivity timer does not act on later tests. */
    @After
    fun switchOff() {
        runCatching { controller }.getOrNull()?.pause()?.stop()?.destroy()
    }

    /** A person's tap: the activity sees the touch (its inactivity watcher), then the view the click. */
    fun tap(v: View) {
        activity.onUserInteraction()
        v.performClick()
        idle()
    }

    fun tap(id: Int) = tap(view(id) ?: throw AssertionError("no view ${activity.resources.getResourceEntryName(id)}; screen: " + texts()))

    fun textOf(id: Int) = (view(id) as TextView).text.toString()

    fun startScreen() {
        launch()
        tap(R.id.layoutNotActive)
    }

    fun dial(digits: String) = digits.forEach { tap(keys[it - '0']) }

    /** From the log-in choice, the client dials the phone on the keypad (the leading 7 is the mask's). */
    fun logInByPhone(phone: String, reachesProfile: Boolean = true) {
        tap(R.id.layoutByPhone)
        dial(phone.drop(1))
        tap(R.id.btnEnter)
        if (reachesProfile) waitFor { fragment() is AuthorizedFragment }
    }

    /** The dialogs on show, the fragments' own (child) ones included. */
    fun dialogs(fm: FragmentManager = activity.supportFragmentManager): List<Dialog> = fm.fragments.flatMap {
        (if (it is DialogFragment && it.dialog?.isShowing == true) listOf(it.dialog!!) else listOf()) + dialogs(it.childFragmentManager)
    }

    fun dialogTexts() = dialogs().flatMap { texts(it.window!!.decorView) }

    override fun screen() = texts() + dialogTexts()

    /** The shown dialog that holds the text, once it is there. */
    fun dialog(text: String): View {
        waitFor { dialogTexts().any { it.contains(text) } }
        return dialogs().map { it.window!!.decorView }.last { d -> texts(d).any { it.contains(text) } }
    }

    /** Reads a message holding the text and answers it with its OK button. */
    fun answer(text: String) = tap(dialog(text).findViewById<View>(R.id.buttonOK)!!)

    /** Taps the OK (or another) button of the dialog on top. */
    fun answer(id: Int = R.id.buttonOK) =
        tap(dialogs().lastOrNull { it.findViewById<View>(id) != null }?.findViewById<View>(id) ?: throw AssertionError("no dialog; screen: " + screen()))

    /** Plugs a USB device in; the host already allows the app to use it. */
    fun plug(n: Int, vid: Int, pid: Int, product: String): UsbDevice {
        val serial = "SN$n"
        val d = UsbDevice.Builder("/dev/bus/usb/001/00$n", vid, pid, 0, 0, 0, "maker", product, "1", arrayOf(),
            serial, false, false, false, false, false).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?) = serial
        })
        shadowOf(usb).addOrUpdateUsbDevice(d, true)
        return d
    }

    fun cardReader() = plug(1, 0x072F, 0x2200, "ACR122U")
    fun printer() = plug(2, conf.printerVendorId, conf.printerProductId, "Receipt printer")
    fun noteAcceptor() = plug(3, 0x0403, 0x6001, "FT232R USB UART")

    /** The host's answer when the person allows the app to use the device. */
    fun grant(d: UsbDevice) {
        activity.sendBroadcast(Intent(Utils.ACTION_USB_PERMISSION).setPackage(activity.packageName)
            .putExtra(UsbManager.EXTRA_DEVICE, d).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        idle()
    }
}
