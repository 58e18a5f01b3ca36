/*
 * Extends the printer fragment with USB permission handling for every attached device whose
 * product name contains "FT232". Once the view exists, it registers its own receiver for
 * permission answers and detach events and then asks the system for access to each matching
 * device. Results are only logged or shown as an error message, with no further action taken.
 * Because PrinterFragment's setup runs first through super, both receivers are registered for the
 * same actions and each gets every such broadcast. The receiver is unregistered when the view is
 * destroyed.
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
import com.jaldelin.terminal.ui.utils.Utils
import com.jaldelin.terminal.viewmodels.VmBase

abstract class MoneyFragment<V : ViewBinding, T : VmBase>(vmClass: Class<T>) :
    PrinterFragment<V, T>(vmClass) {
    /**
     * Assigned in requestUsbPermissions after the receiver is registered; the permission branch
     * reads it through hasPermission, so it must be set before any permission answer is handled.
     */
    private lateinit var mManager: UsbManager

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Inside synchronized, this is the receiver object, so the body runs under that
            // receiver's own lock.
            if (Utils.ACTION_USB_PERMISSION == action) synchronized(this) {
                // A broadcast without a device extra is ignored entirely, including the final log
                // line.
                val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return
                // Access counts as granted only when the broadcast flag and a fresh hasPermission
                // check both agree; a missing flag defaults to false and is treated as denied.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) &&
                    mManager.hasPermission(device)
                ) {
                    Log.i(
                        TAG,
                        "---------------granted permission for dev " + device.deviceName + "-------------"
                    )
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
                    val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return
                    // The device name fills the placeholder in the err_usb_detached string
                    // resource.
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
        // The system answers requestPermission by firing this PendingIntent, which arrives at
        // mReceiver as an ACTION_USB_PERMISSION broadcast.
        val permissionIntent = PendingIntent.getBroadcast(
            requireContext(), 0,
            Intent(Utils.ACTION_USB_PERMISSION), 0
        )
        val filter = IntentFilter()
        filter.addAction(Utils.ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Registration comes before any request, so the answer has a receiver to reach.
        requireContext().registerReceiver(mReceiver, filter)
        Log.i(TAG, "---------------Get USB manager-------------")
        mManager = requireContext().getSystemService(Context.USB_SERVICE) as UsbManager
        val devices = mManager.deviceList.values
        for (dev in devices) {
            // productName may be null, so it is checked first; devices with no product name are
            // skipped. With no matching device, no request is made and no answer ever arrives.
            if (dev.productName != null && dev.productName!!.contains("FT232")) {
                Log.i(TAG, "---------request permission for device " + dev.deviceName + "-------")
                Log.i(TAG, "------- " + dev.manufacturerName + "-------------")
                Log.i(TAG, "------- " + dev.productName + "-------------")
                mManager.requestPermission(dev, permissionIntent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so the printer's receiver and permission request are set up
        // before this fragment's own.
        requestUsbPermissions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireContext().unregisterReceiver(mReceiver)
    }
}
