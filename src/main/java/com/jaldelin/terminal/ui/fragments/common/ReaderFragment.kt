/*
 * Ties the USB card reader to a screen's view lifecycle. onViewCreated takes the VmCard held by
 * the activity, subscribes to its card data, registers a receiver for permission answers and
 * detach events, and asks permission for each attached device VmCard supports. The receiver then
 * opens the reader when permission is granted, or closes it when a device is detached.
 * onDestroyView removes the receiver and closes the reader, so the whole setup repeats each time
 * the view is created.
 */
package com.jaldelin.terminal.ui.fragments.common

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaldelin.terminal.R
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.ui.utils.Utils
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmCard
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.VmFactory

/**
 * Screen that reads cards: while its view exists it asks USB permission for every device the card
 * reader supports, opens the reader through the activity's VmCard and hands each card number to
 * handleCardNumber. The reader is closed when the view is destroyed.
 */
abstract class ReaderFragment<V : ViewBinding, T : VmBase>(vmClass: Class<T>) :
    BaseFragment<V, T>(vmClass) {

    /**
     * Both are set in onViewCreated, which runs before the receiver is registered and so before it
     * can fire.
     */
    private lateinit var mManager: UsbManager
    private lateinit var vmCard: VmCard

    /**
     * Called on the main thread for each value VmCard posts to cardData while the view exists.
     */
    abstract fun handleCardNumber(cardNumber: String)

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents that carry no device are ignored.
            val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return
            if (Utils.ACTION_USB_PERMISSION == intent.action) {
                // The reader opens only when the broadcast reports a grant and the manager also
                // confirms the permission.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) &&
                    mManager.hasPermission(device)
                ) {
                    Log.i(TAG, "---------------open reader " + device.deviceName + "-------------")
                    vmCard.usbDevice = device
                    vmCard.tryToOpen()
                } else {
                    val msg = "Permission denied for device  " + device.deviceName
                    // A denial is shown to the user as an error and logged.
                    parentActivity.showMessage(getString(R.string.error), msg)
                    Log.e(TAG, msg)
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                // Any detached device is passed to VmCard, which decides what to close.
                vmCard.close(device)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same activity-scoped instance MainActivity created.
        val errModel = ViewModelProvider(parentActivity)[VmErr::class.java]
        // VmFactory passes the error model to VmCard's constructor. The provider returns the
        // instance the activity already holds, if there is one, so the factory only builds the
        // first.
        vmCard = ViewModelProvider(parentActivity, VmFactory(errModel))[VmCard::class.java]
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so
        // handleCardNumber never runs without a view.
        vmCard.cardData.observe(viewLifecycleOwner) { handleCardNumber(it) }

        mManager = requireContext().getSystemService(Context.USB_SERVICE) as UsbManager
        // VmCard gets the manager before any device is checked or opened.
        vmCard.init(mManager)
        val filter = IntentFilter(Utils.ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Not exported, so other apps cannot send it broadcasts; the permission intent is aimed at
        // this package.
        ContextCompat.registerReceiver(requireContext(), mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // The system adds the device and the answer to this intent, so it must stay mutable.
        val permissionIntent = PendingIntent.getBroadcast(
            requireContext(), 0,
            Intent(Utils.ACTION_USB_PERMISSION).setPackage(requireContext().packageName),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        // Only devices attached right now are asked; the filter covers detach but not attach, so a
        // reader plugged in later is not asked until the view is created again.
        for (dev in mManager.deviceList.values) {
            if (vmCard.checkDeviceIsSupported(dev)) mManager.requestPermission(dev, permissionIntent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, once for each view.
        requireContext().unregisterReceiver(mReceiver)
        // The no-argument close is used here, unlike the per-device close used on detach.
        vmCard.close()
    }
}
