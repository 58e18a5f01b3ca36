/*
 * Drives a USB receipt printer. openPrinter wraps the UsbManager in a device object. Both
 * printData overloads reset the printer, select font A and the code table from conf.cpValue, then
 * print, feed 15 lines and cut. Both do nothing until openPrinter has run, because every call goes
 * through the nullable printer and its pdev.
 */
package com.jaldelin.terminal.viewmodels

import android.hardware.usb.UsbManager
import android.util.Log

import com.jaldelin.terminal.data.Bill4Print
import com.jaldelin.terminal.data.Just
import com.jaldelin.terminal.data.conf

class Printer {
    private val TAG = javaClass.simpleName
    private var printer: com.jaldelin.terminal.equip.Printer? = null

    fun openPrinter(usbManager: UsbManager) {
        printer = com.jaldelin.terminal.equip.Printer(usbManager)
    }

    fun closePrinter() {
        try {
            printer?.close()
        } catch (ex: Exception) {
            Log.i(TAG, ex.message, ex)
        }
    }


    fun printData(bill4Print: Bill4Print) {
        printer?.pdev?.let { pdev ->
            pdev.init_printer()
            pdev.select_fontA()
            val charsetNum = conf.cpValue.toByte()
            pdev.select_code_tab(charsetNum)

            // Alignment items only switch the mode, so an alignment stays in force for every TEXT
            // line after it until the next alignment item. Any other kind of item prints an empty
            // line.
            while (bill4Print.hasNext()) {
                val item = bill4Print.next()
                when (item.first) {
                    Just.LEFT -> pdev.justification_left()
                    Just.CENTER -> pdev.justification_center()
                    Just.RIGHT -> pdev.justification_right()
                    Just.TEXT -> pdev.print_line(item.second)
                    Just.QR -> printer?.printQR(item.second!!, 20f, 200f)
                    else -> pdev.print_linefeed()
                }
            }
            pdev.print_and_feed_lines(15)
            pdev.feedpapercut()
        }


    }

    fun printData(text: String?) {

        if (text != null) {
            printer?.pdev?.let { pdev ->
                pdev.init_printer()
                pdev.select_fontA()
                val charsetNum = conf.cpValue.toByte()
                pdev.select_code_tab(charsetNum)
                pdev.justification_left()
                pdev.print_line(text)
                pdev.print_and_feed_lines(15)
                pdev.feedpapercut()
            }
        }
    }
}
