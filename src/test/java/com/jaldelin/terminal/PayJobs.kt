package com.jaldelin.terminal

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.acs.smartcard.Reader
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.jaldelin.terminal.ui.utils.Utils
import com.wordpress.ebc81.esc_pos_lib.USBPort
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Helpers for the payment jobs: USB devices as the host shows them, card log-in, dialogs, rows. */
abstract class PayJobs : TerminalTest() {
    companion object {
        /** UID of client C1's card as laid on the reader; the app reads it as card number 04A1B2C3D4E5F6. */
        const val C1_UID = "C3D4E5F604A1B2"
    }

    private var launched = false
    val usb get() = activity.getSystemService(Context.USB_SERVICE) as UsbManager

    @After
    fun closeApp() {
        if (launched) controller.pause().stop().destroy()
    }

    fun start() = launch().also { launched = true; activity.onUserInteraction() }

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

    /** The host's answer to the app's USB permission request. */
    fun grant(d: UsbDevice) {
        activity.sendBroadcast(Intent(Utils.ACTION_USB_PERMISSION).setPackage(activity.packageName)
            .putExtra(UsbManager.EXTRA_DEVICE, d).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        idle()
    }

    fun printer() = plug(2, 1155, 22339, "Receipt printer")
    fun noteAcceptor() = plug(3, 0x0403, 0x6001, "FT232R USB UART")

    /** The admin opened the fiscal shift (A1) before the client came. */
    fun shiftOpen() = runBlocking {
        AtolHelper.createAtol(activity, conf, conf.orgIds[0].orgId, "Администратор", false, false) { _, _ -> }
            ?.run { openShift(); close(); destroy() }
    }

    /** Starts the app and logs client C1 in with the card on the reader. */
    fun loginByCard(uid: String = C1_UID) {
        start()
        val reader = plug(1, 0x072F, 0x2200, "ACR122U")
        click(R.id.layoutNotActive)
        tap(R.id.layoutByCard)
        grant(reader)
        val bytes = uid.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        waitFor { Reader.presentCard(bytes) }
        waitFor { fragment() is AuthorizedFragment }
        shiftOpen()
        USBPort.clearPrinted()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    fun tap(id: Int) {
        activity.onUserInteraction()
        click(id)
        idle()
    }

    fun str(id: Int, vararg a: Any) = activity.getString(id, *a)

    fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }
    fun dialogTexts() = dialogs().flatMap { texts(it.window!!.decorView) }
    fun screen() = texts() + dialogTexts()
    fun shows(text: String) = screen().any { it.contains(text) }
    fun waitText(text: String, ms: Long = 20000) = waitFor(ms) { idle(); shows(text) }

    /** Taps the OK (or another) button of the dialog on top. */
    fun answer(id: Int = R.id.buttonOK) {
        val d = dialogs().lastOrNull { it.findViewById<View>(id) != null } ?: fail("no dialog; screen: " + screen())
        activity.onUserInteraction()
        (d as android.app.Dialog).findViewById<View>(id).performClick()
        idle()
    }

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
            ?: fail("no '$text'; screen: " + screen())
        while (!(v as View).hasOnClickListeners()) v = v.parent as? View ?: fail("'$text' is not clickable")
        activity.onUserInteraction()
        v.performClick()
        idle()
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

    fun textOf(id: Int) = (view(id) as TextView).text.toString()
}
