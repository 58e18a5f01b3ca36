/*
 * Each start posts a low-importance notification and enters the foreground on Android 8.0 and
 * later, opens MainActivity in a new task, then stops itself and asks not to be restarted.
 */
package com.jaldelin.terminal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.jaldelin.terminal.ui.activities.MainActivity

/**
 * Started by StartReceiver after boot: brings up MainActivity and stops.
 */
class BootService : Service() {
	private val CHANNEL_ID = "boot"

	override fun onBind(intent: Intent?): IBinder? = null

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// A service started by startForegroundService must go foreground promptly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second channel, so
			// repeating this on each start is fine.
			val channel = NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
			(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
			val notification = NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(getString(R.string.app_name))
				.build()
			// The notification id must be non-zero, because startForeground rejects 0.
			startForeground(1, notification)
		}
		// A service has no activity task of its own, so NEW_TASK is needed to start an activity
		// from it.
		startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
		stopSelf()
		return START_NOT_STICKY
	}
}
