/*
 * Connects to a USB receipt printer found by the vendor and product ids in conf, and sends it QR
 * codes as ESC/POS commands. If anything in the constructor fails, the error is sent to Sentry and
 * logged, and pdev is left unset.
 */
package com.jaldelin.terminal.equip

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import com.zalronor.EscPosPrinterCommands
import com.jaldelin.terminal.data.conf
import com.wordpress.ebc81.esc_pos_lib.ESC_POS_EPSON_ANDROID
import com.wordpress.ebc81.esc_pos_lib.USBPort
import io.sentry.Sentry
import kotlin.math.roundToInt

class Printer(usbManager: UsbManager) {
    lateinit var pdev: ESC_POS_EPSON_ANDROID
    private val usbPort = USBPort(usbManager)
    private val TAG = javaClass.simpleName

    init {
        try {
            val pd: UsbDevice = usbPort.search_device(conf.printerVendorId, conf.printerProductId)
            usbPort.connect_device(pd)
            pdev = ESC_POS_EPSON_ANDROID(usbPort)
            Log.i(TAG, "---------------printer $pdev-------------")
        } catch (e: Exception) {
            Sentry.captureException(e)
            Log.e(TAG, e.message, e)
        }
    }

    @Throws(InterruptedException::class)
    fun close() {
        usbPort.close()
    }

    fun printQR(
        data: String,
        mmSize: Float,
        printerDpi: Float
    ) {
        // Converts millimetres to printer dots at 25.4 mm per inch. For example, 20 mm at 203 dpi
        // gives 20 × 203 / 25.4 ≈ 159.8, which rounds to 160.
        val intSize = (mmSize * printerDpi / 25.4f).roundToInt()
        usbPort.AddData2Printer(EscPosPrinterCommands.QRCodeDataToBytes(data, intSize))
    }

}
