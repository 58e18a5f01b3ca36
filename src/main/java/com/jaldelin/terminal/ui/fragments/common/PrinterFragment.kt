/*
 * Base fragment that finds the USB printer matching the configured vendor and product IDs,
 * requests permission for it when the view is created, and opens it once access is granted. A
 * receiver registered in onViewCreated handles the permission answer and detach events. On a grant
 * it creates a Printer, opens it through the UsbManager and then calls postInitPrinter, so
 * subclasses can start printing only after that point. In onDestroyView the printer is closed and
 * the receiver unregistered.
 */
package com.jaldelin.terminal.ui.fragments.common

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.ui.utils.Utils
import com.jaldelin.terminal.viewmodels.Printer
import com.jaldelin.terminal.viewmodels.VmBase

abstract class PrinterFragment<V : ViewBinding, T : VmBase>(vmClass: Class<T>) :
    BaseFragment<V, T>(vmClass) {
    /**
     * Stays null until a permission grant is handled, so subclasses must null-check it; it is
     * replaced on every later grant.
     */
    var printer: Printer? = null
    /**
     * Set in requestUsbPermissions after registerReceiver; the grant branch uses it both for
     * hasPermission and to open the printer.
     */
    private lateinit var mManager: UsbManager

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Under the receiver object's lock, one permission answer is processed at a time.
            if (Utils.ACTION_USB_PERMISSION == action) synchronized(this) {
                // Without a device extra the broadcast is dropped, so no printer is created.
                val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) &&
                    mManager.hasPermission(device)
                ) {
                    Log.i(
                        TAG,
                        "---------------granted permission for dev " + device.deviceName + "-------------"
                    )
                    // A new Printer is built for each granted broadcast, and the previous
                    // reference is dropped without being closed here.
                    printer = Printer()
                    printer!!.openPrinter(mManager)
                    // The hook runs only after openPrinter returns, on the same receiver call.
                    postInitPrinter()
                } else {
                    val msg = "Permission denied for device  " + device.deviceName
                    parentActivity.showMessage(
                        getString(R.string.error),
                        msg
                    )
                    Log.e(TAG, msg)
                }
                Log.i(TAG, "---------------end handle " + device.deviceName + "----------------")
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                synchronized(this) {
                    // Any detached USB device produces the message, because its IDs are not
                    // compared with the printer's.
                    val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return
                    val msg = String.format(
                        getString(R.string.err_usb_detached),
                        device.deviceName
                    )
                    parentActivity.showMessage(
                        getString(R.string.error),
                        msg
                    )
                    Log.i(
                        TAG,
                        "--------------- detached " + device.deviceName + "----------------"
                    )
                }
            }
        }
    }

    private fun requestUsbPermissions() {
        Log.i(TAG, "---------------register receiver for USB permissions-------------")
        // The same PendingIntent is passed for every matching device, and each answer comes back
        // as a broadcast to mReceiver.
        val permissionIntent = PendingIntent.getBroadcast(
            requireContext(), 0,
            Intent(Utils.ACTION_USB_PERMISSION), 0
        )
        val filter = IntentFilter()
        filter.addAction(Utils.ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        requireContext().registerReceiver(mReceiver, filter)
        Log.i(TAG, "---------------Get USB manager-------------")
        mManager = requireContext().getSystemService(Context.USB_SERVICE) as UsbManager
        val devices = mManager.deviceList.values
        for (dev in devices) {
            // Both IDs from conf must match; with no match, printer stays null and postInitPrinter
            // is never called.
            if (dev.vendorId == conf.printerVendorId && dev.productId == conf.printerProductId) {
                Log.i(TAG, "---------request permission for device " + dev.deviceName + "-------")
                Log.i(TAG, "------- " + dev.manufacturerName + "-------------")
                Log.i(TAG, "------- " + dev.productName + "-------------")
                mManager.requestPermission(dev, permissionIntent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestUsbPermissions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ?. skips closing when permission was never granted and no Printer exists.
        printer?.closePrinter()
        requireContext().unregisterReceiver(mReceiver)
    }

    /**
     * No-op by default; subclasses override it to act once the printer is open.
     */
    protected open fun postInitPrinter() {}

    open fun popBackStack() {
        // The progress indicator is hidden first, then the navigation back stack is popped.
        parentActivity.hideProgress()
        navController.popBackStack()
    }
}
