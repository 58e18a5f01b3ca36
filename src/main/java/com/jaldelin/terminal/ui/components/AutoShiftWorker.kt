/*
 * WorkManager worker whose doWork does no work and reports success immediately on every run.
 */
package com.jaldelin.terminal.ui.components

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class AutoShiftWorker(val ctx: Context, val params: WorkerParameters) : Worker(ctx, params) {
	override fun doWork(): Result {
		return Result.success()
	}
}
