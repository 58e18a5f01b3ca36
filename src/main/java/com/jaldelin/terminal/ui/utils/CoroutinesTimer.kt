/*
 * Runs a suspend action on a coroutine scope either once after an initial delay or repeatedly with
 * a fixed pause between runs. The companion start builds and launches a timer in one call.
 * shutdown clears a flag that stops further runs, and cancel also cancels the job.
 */
package com.jaldelin.terminal.ui.utils

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoroutinesTimer(name: String, private val vdelay: Long,
                      private val repeat: Long? = null,
                      private val coroutineScope: CoroutineScope = GlobalScope,
                      action: (suspend () -> Unit)) {

    val TAG = javaClass.simpleName
    /**
     * Checked before each run, so shutdown lets a running action and any pending delay finish
     * first.
     */
    private val keepRunning = AtomicBoolean(true)
    private var job: Job? = null

    companion object {
        fun start(name: String, delay: Long, repeat: Long? = null,
                  coroutineScope: CoroutineScope = GlobalScope, action: (suspend () -> Unit)) : CoroutinesTimer {
            val ct = CoroutinesTimer(name, delay, repeat, coroutineScope, action)
            ct.start()
            return ct
        }
    }

    // Runs the action, logging a warning instead of propagating failures
    private val tryAction: suspend () -> Any = {
        try { action() }
        catch (exc: Throwable) { Log.w(TAG, "$name timer action failed: $action") }
    }

    fun start() {
        job = coroutineScope.launch {
            // With vdelay 1000 and repeat 5000, the first run starts after about 1 s and each
            // later one 5 s after the previous run finishes.
            delay(vdelay)

            if (repeat == null) {
                if (keepRunning.get()) tryAction()
                return@launch
            }

            while (keepRunning.get()) {
                tryAction()
                delay(repeat)
            }
        }
    }

    fun shutdown() {
        keepRunning.set(false)
    }

    fun cancel() {
        shutdown()
        job?.cancel("cancel() called")
    }

}
