/*
 * Receiver that starts BootService for any broadcast it gets, shows a toast with the error message
 * if starting throws, and then always logs a warning.
 */
package com.jaldelin.terminal.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.jaldelin.terminal.BootService

class StartReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context?, intent: Intent?) {
		try {
			val service = Intent(context, BootService::class.java)
			// From API 26 startForegroundService is required here, and the started service must
			// then call startForeground soon.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context!!.startForegroundService(service)
			} else {
				context!!.startService(service)
			}
		} catch (ex: Exception) {
			Toast.makeText(context, ex.message, Toast.LENGTH_LONG).show()
		}

		Log.w("BOOT", "RECEIVED")
	}
}
