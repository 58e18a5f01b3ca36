/*
 * Runs administrative fiscal-register operations and loads configuration for an admin screen. Each
 * register method builds a fresh Atol through AtolHelper from the shared conf, the organisation id
 * and the cashier. It acts only when the status is READY and releases the device in finally.
 * Results reach observers as one-shot events on msgAdminData. Failures go to Sentry, and to
 * atolErrHandler when showMessage is true. loadConfig fetches a config by guid on the IO
 * dispatcher, stores it in preferences and in conf, then publishes it on configData.
 */
package com.jaldelin.terminal.ui.fragments.admin

import android.content.Context

import com.jaldelin.terminal.atol.Atol
import com.jaldelin.terminal.atol.AtolExceptionEnum
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.data.Config
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.utils.Preferences
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent

import io.sentry.Sentry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmAdmin(viewModelErr: VmErr): VmBase(viewModelErr) {
    private val TAG = javaClass.simpleName
    private val repo = MainRepo()
    val msgAdminData = SingleLiveEvent<String>()
    val configData = SingleLiveEvent<Config>()
    /**
     * Read once when the view model is created, so a cashier changed in preferences later is not
     * seen by this instance; null when prefs is null.
     */
    val cashier: String? = Preferences.Prefs.prefs?.cashier

    suspend fun openShiftAtol(ctx: Context, orgId: String, showMessage: Boolean = true) {
        var atol: Atol? = null
        try {
            // If this call throws, atol stays null and the finally block has nothing to release.
            atol = AtolHelper.createAtol(ctx, conf, orgId, cashier, false, showMessage, atolErrHandler)
            if (atol != null && atol.status == AtolStatus.READY) {
                Sentry.captureMessage("try to open shift for $orgId")
                val opened = atol.openShift()
                if (opened) {
                    Sentry.captureMessage("shift for $orgId opened")
                } else {
                    Sentry.captureMessage("shift for $orgId not opened")
                }
                // A shift that stays closed posts no text; that outcome only goes to Sentry.
                if (opened && showMessage)
                    msgAdminData.postValue("Смена открыта.")

            }
        } catch (e: Throwable) {
            Sentry.captureException(e)
            // Catching Throwable covers errors as well as exceptions, and the message passed on
            // may be null.
            if (showMessage) atolErrHandler(AtolExceptionEnum.ATOL_UNKNOWN.data, e.message)
        } finally {
            // Runs on every path, including a non-READY status, so a created device is released
            // before the method returns.
            atol?.close()
            atol?.destroy()
        }
    }

    suspend fun buildZetReport(ctx: Context, orgId: String, showMessage: Boolean = true) {
        var atol: Atol? = null
        try {
            atol = AtolHelper.createAtol(ctx, conf, orgId, cashier, false, showMessage, atolErrHandler)
            if (atol != null && atol.status == AtolStatus.READY) {
                // The report is read only after closeShift succeeds; a failed close is logged and
                // nothing is posted.
                val r = atol.closeShift()
                if (!r) {
                    Sentry.captureMessage("build z-report. shift for $orgId not closed")
                } else {
                    val result = atol.readClosedShiftReport()
                    // Posted even when showMessage is false, unlike the confirmation in
                    // openShiftAtol.
                    msgAdminData.postValue(result)
                }
            }
        } catch (e: Throwable) {
            Sentry.captureException(e)
            if (showMessage) atolErrHandler(AtolExceptionEnum.ATOL_UNKNOWN.data, e.message)
        } finally {
            atol?.close()
            atol?.destroy()
        }
    }

    suspend fun buildXReport(ctx: Context, orgId: String, showMessage: Boolean = true) {
        var atol: Atol? = null
        try {
            atol = AtolHelper.createAtol(ctx, conf, orgId, cashier, false, showMessage, atolErrHandler)
            if (atol != null && atol.status == AtolStatus.READY) {
                // A refused X report is shown by the error handler; the stored report is not
                // posted then.
                if (atol.buildXReport()) {
                    val result = atol.readClosedShiftReport()
                    msgAdminData.postValue(result)
                }
            }
        } catch (e: Throwable) {
            Sentry.captureException(e)
            if (showMessage) atolErrHandler(AtolExceptionEnum.ATOL_UNKNOWN.data, e.message)
        } finally {
            atol?.close()
            atol?.destroy()
        }
    }

    fun loadConfig(guid: String) {
        // Returns at once; the work runs on the IO dispatcher, which is why postValue is used.
        scope.launch(Dispatchers.IO) {
            val respo = repo.getConfig(guid)
            val config = handle(respo)
            // A null from handle leaves preferences, conf and observers unchanged.
            if (config != null) {
                // The !! throws inside the coroutine if prefs is null, before conf is replaced.
                Preferences.Prefs.prefs!!.config = config
                conf = config

                // Called only after both the stored and the in-memory config hold the new value,
                // and before observers are notified.
                MainRepo.recalcHeader()

                configData.postValue(config)
            }
        }
    }

}
