/*
 * Manages cash register shifts and a scheduled daily shift turnover for each organization.
 * getCashierParams loads the cashier name, and every register call then receives it. Each shift
 * operation builds its own Atol, acts only when that Atol is READY, reports to Sentry and releases
 * the device in finally. startAutoShiftTask cancels any earlier work for the org and waits until
 * the configured time of day. On success it runs inkasso, a Z-report and a new shift, then hands
 * over to createShiftRequest, which schedules itself again every 24 hours.
 */
package com.jaldelin.terminal.viewmodels

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.jaldelin.terminal.R
import com.jaldelin.terminal.atol.Atol
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.data.AutoShiftConfig
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.Req
import com.jaldelin.terminal.pos_tink.Pos
import com.jaldelin.terminal.pos_tink.PosListener
import com.jaldelin.terminal.pos_tink.PosOperation
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.components.AutoShiftWorker
import com.jaldelin.terminal.ui.utils.Preferences.Prefs
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent

import io.sentry.Sentry

import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class VmAtol(viewModelErr: VmErr) : VmBase(viewModelErr){

    private val TAG = this.javaClass.simpleName
    /**
     * Maps each orgId to its latest enqueued WorkManager id, so a restart or stop can cancel the
     * pending request. It lives only in memory; the persisted id sits in the stored auto-shift
     * config.
     */
    private var autoShiftWorkIds = mutableMapOf<String, UUID>()
    /**
     * Carries user-facing messages; msgAdminData below carries the Z-report text.
     */
    val msgData = SingleLiveEvent<String>()
    val msgAdminData = SingleLiveEvent<String>()
    /**
     * Stays null until getCashierParams succeeds and is passed as-is into every createAtol call.
     */
    private var cashier : String? = null
    private val repo = MainRepo()

    fun getCashierParams(){
        // With payments disabled no request is made and the cashier stays unchanged.
        if(!conf.paymentEnabled) return
        scope.launch(Dispatchers.IO) {
            // The cashier is updated in both the field and Prefs only when handle yields a
            // non-null result.
            handle(repo.getParams(Req()))?.let {
                cashier = it.cashier
                Prefs.prefs?.cashier = cashier
            }
        }
    }

    suspend fun openShiftAtol(ctx: Context, orgId: String, showMessage: Boolean = true){
        var at : Atol? = null
        try {
            at = AtolHelper.createAtol(ctx, conf, orgId, cashier, false, showMessage, atolErrHandler)
            // A null Atol or any status other than READY skips the operation, and only the cleanup
            // in finally runs.
            if(at?.status == AtolStatus.READY) {
                Sentry.captureMessage("try to open shift for $orgId")
                val res = at.openShift()
                if (res){
                    Sentry.captureMessage("shift for $orgId opened")
                } else Sentry.captureMessage("shift for $orgId not opened")
                // Scheduled runs pass showMessage = false, so only manual calls post the
                // confirmation.
                if (res && showMessage) msgData.postValue("Смена открыта.")
            }
        }
        catch (t: Throwable){
            // Every Throwable is reported and swallowed, so callers never learn that the operation
            // failed.
            Sentry.captureException(t)
        }
        finally {
            // Close and destroy run even after an exception. at stays null if createAtol itself
            // threw.
            at?.close()
            at?.destroy()
        }
    }

    suspend fun closeShiftAtol(ctx: Context, orgId: String, showMessage: Boolean = true){
        var at: Atol? = null
        try {
            at = AtolHelper.createAtol(ctx, conf, orgId, cashier, false, showMessage, atolErrHandler)
            if(at?.status == AtolStatus.READY) {
                val res = at.closeShift()
                if(res){
                    Sentry.captureMessage("shift for $orgId closed")
                } else Sentry.captureMessage("shift for $orgId not closed")
                if(res && showMessage) msgData.postValue("Смена закрыта.")

            }
        }  catch (t: Throwable){
            Sentry.captureException(t)
        }
        finally {
            at?.close()
            at?.destroy()
        }
    }

    private suspend fun buildZetReport(ctx: Context, orgId: String, showMessage: Boolean = true){
        var at: Atol? = null
        try {
            at = AtolHelper.createAtol(ctx, conf, orgId, cashier, false, showMessage, atolErrHandler)
            if(at?.status == AtolStatus.READY) {
                // The report is read only after closeShift returns true. It is posted to
                // msgAdminData regardless of showMessage.
                if(at.closeShift()) {
                    val res = at.readClosedShiftReport()
                    msgAdminData.postValue(res)
                } else Sentry.captureMessage("build z-report. shift for $orgId not closed")
            }
        } catch (t: Throwable){
            Sentry.captureException(t)
        }
        finally {
            at?.close()
            at?.destroy()
        }
    }

    fun startAutoShiftTask(ctx: Context, lfOwner: LifecycleOwner, conf: AutoShiftConfig){
        // Cancels the request already tracked in memory for this org before a new one replaces it.
        autoShiftWorkIds[conf.orgId]?.let { workId ->
            WorkManager.getInstance(ctx).cancelWorkById(workId)
            Log.i(TAG, "auto shift work is cancelled")
            Sentry.captureMessage("autoshift task for kkt: ${conf.orgId} in memory is cancelled")
        }
        // The parameter conf hides the global config, hence the qualified name. idx!! throws if
        // the orgId is not in the global config.
        val idx = AtolHelper.getIdx(conf.orgId, com.jaldelin.terminal.data.conf)
        val storedConf = Prefs.prefs?.readAutoShiftConf(idx!!)
        if(storedConf != null){
            if(storedConf.taskId != null) {
                // UUID.fromString lies outside the try, so a malformed stored id throws out of
                // this method.
                val uuid = UUID.fromString(storedConf.taskId)
                try {
                    WorkManager.getInstance(ctx).cancelWorkById(uuid)
                    Sentry.captureMessage("autoshift stored task for kkt: ${conf.orgId} is cancelled")
                } catch (t: Throwable){
                    Sentry.captureException(t)
                }
                Log.i(TAG, "stored auto shift task is cancelled")
            }
        }
        Log.i(TAG, "start new auto shift worker")
        Sentry.captureMessage("start new auto shift worker for kkt: ${conf.orgId}")

        val time = DateTime()
        // withHourOfDay and withMinuteOfHour keep the current seconds and millis, so the target
        // carries them.
        var workingTime = DateTime().withHourOfDay(conf.hour).withMinuteOfHour(conf.minute).millisOfDay

        // Adds one day when the target time has already passed today. Example: now 22:00
        // (79,200,000 ms), target 06:30 (23,400,000 ms). The difference is negative, so 23,400,000
        // + 86,400,000 − 79,200,000 = 30,600,000 ms, or 8.5 hours. A target in the current minute
        // gives a delay of 0.
        var delay = (
                if(workingTime - time.millisOfDay < 0) {
                    workingTime + 24 * 60 * 60 * 1000
                } else workingTime
                ) - time.millisOfDay


        // A one-time request. Daily repetition comes only from the chaining in createShiftRequest.
        val worker = OneTimeWorkRequest.Builder(AutoShiftWorker::class.java)
            .setInitialDelay(delay.toLong(), TimeUnit.MILLISECONDS)
            .build()

        // The task id is persisted only when a config is already stored. Otherwise this worker is
        // tracked only in autoShiftWorkIds.
        storedConf?.let {
            it.taskId = worker.id.toString()
            Prefs.prefs?.writeAutoShiftConf(it, idx!!)
            Sentry.captureMessage("auto shift task for ${it.orgId} stored")
        }
        // The observer is bound to lfOwner. LiveData drops it once that owner is destroyed, and
        // after that no follow-up runs or scheduling happen.
        WorkManager.getInstance(ctx).getWorkInfoByIdLiveData(worker.id)
            .observe(lfOwner, { workInfo ->
                if(workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                    Log.i(TAG, "-----planned task with id ${workInfo.id} is working-------")
                    Sentry.captureMessage("start inkasso for orgId: ${conf.orgId}")
                    // Inkasso runs synchronously on the observer's thread, before the coroutine
                    // starts.
                    inkasso(ctx, AtolHelper.getIdx(conf.orgId, com.jaldelin.terminal.data.conf)!!)
                    // Running both in one coroutine makes the new shift open only after the
                    // Z-report attempt has finished.
                    scope.launch (Dispatchers.IO){
                        Sentry.captureMessage("build z rep for orgId: ${conf.orgId}")
                        buildZetReport(ctx, conf.orgId, false)
                        Sentry.captureMessage("open shift for orgId: ${conf.orgId}")
                        openShiftAtol(ctx, conf.orgId, false) }
                    // schedule the same task for the next day
                    Sentry.captureMessage("repeat creating shift request for orgId: ${conf.orgId}")
                    // The next request is scheduled at once, without waiting for the coroutine
                    // above.
                    createShiftRequest(ctx, lfOwner, conf.orgId)
                }
            })
        // Holds only the latest work id per orgId and replaces any earlier one.
        WorkManager.getInstance(ctx).enqueue(worker)
        autoShiftWorkIds[conf.orgId] = worker.id
    }

    /**
     * Each run is delayed 24 hours from when this request is built, not from the configured hour.
     * Any lateness carries over into later runs.
     */
    private fun createShiftRequest(ctx: Context, lfOwner: LifecycleOwner, orgId: String){
        val worker = OneTimeWorkRequest.Builder(AutoShiftWorker::class.java)
            .setInitialDelay(24, TimeUnit.HOURS)
            .build()
        WorkManager.getInstance(ctx).getWorkInfoByIdLiveData(worker.id)
            .observe(lfOwner, { workInfo ->
                if(workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                    Sentry.captureMessage("start inkasso for orgId: ${orgId}")
                    inkasso(ctx, AtolHelper.getIdx(orgId, conf)!!)
                    scope.launch (Dispatchers.IO){
                        Sentry.captureMessage("build z rep for orgId: ${orgId}")
                        buildZetReport(ctx, orgId, false)
                        Sentry.captureMessage("open shift for orgId: ${orgId}")
                        openShiftAtol(ctx, orgId, false) }
                    // schedule the same task for the next day
                    Sentry.captureMessage("repeat creating shift request for orgId: ${orgId}")
                    createShiftRequest(ctx, lfOwner, orgId)
                }
            })
        val idx = AtolHelper.getIdx(orgId, conf)
        // The new task id is persisted only if a config is already stored for this index.
        Prefs.prefs?.readAutoShiftConf(idx!!)?.let {
            it.taskId = worker.id.toString()
            Prefs.prefs?.writeAutoShiftConf(it, idx)
            Sentry.captureMessage("store autoshift config for orgId: ${orgId}")
        }
        WorkManager.getInstance(ctx).enqueue(worker)
        // Replaces the tracked id, so stopAutoShiftTask cancels the newest request in the chain.
        autoShiftWorkIds[orgId] = worker.id
    }

    /**
     * Cancels both the in-memory and the persisted work for the org, then deletes its stored
     * config.
     */
    fun stopAutoShiftTask(ctx: Context, orgId: String){
        Log.i(TAG, "switch auto shift to manual control")
        Sentry.captureMessage("switch auto shift to manual control")
        autoShiftWorkIds[orgId]?.let {
            WorkManager.getInstance(ctx).cancelWorkById(it)
            Log.i(TAG, "auto shift work is cancelled")
            Sentry.captureMessage("auto shift task for ${orgId} in memory is cancelled")
        }
        // For an orgId unknown to the config, only the in-memory cancel takes place.
        AtolHelper.getIdx(orgId, conf)?.let {
            // This local conf hides the global config inside this block.
            val conf = Prefs.prefs?.readAutoShiftConf(it)
            conf?.let {
                it.taskId?.let { id -> WorkManager.getInstance(ctx).cancelWorkById(UUID.fromString(id)) }
                it.taskId = null
                Sentry.captureMessage("cancel stored autoshift task for orgId: ${orgId}")
            }
            Sentry.captureMessage("removed stored autoshift config for orgId:  ${orgId}")
            // Writing null removes the stored auto-shift config for this index.
            Prefs.prefs?.writeAutoShiftConf(null, it)
        }
    }

    private fun inkasso(ctx: Context, idx: Int){
        // Only the "tink" terminal type does inkasso; for any other type this method does nothing.
        if(conf.posType == "tink") {
            // Indexing throws if idx is outside orgIds.
            conf.orgIds[idx].let { org ->
                val listener = object : PosListener {
                    // Only failures are reported, to Sentry and msgData. Progress and success
                    // callbacks do nothing.
                    override fun onFail(printData: String?, text: String?, opcode: PosOperation) {
                        Sentry.captureMessage("error in inkasso at planned shift reopen for orgId: ${org.posId}")
                        msgData.postValue(ctx.getString(R.string.err_inkasso) + " ${org.posId}")
                    }

                    override fun onProgress(state: String) {

                    }

                    override fun onSuccess(printData: String?, text: String?, opcode: PosOperation) {
                    }
                }
                val pos = Pos(org.posIp, org.posPort, org.posId, listener)
                pos.inkasso()
            }
        }
    }
}
