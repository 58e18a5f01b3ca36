package com.jaldelin.terminal

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.jaldelin.terminal.data.AutoShiftConfig
import com.jaldelin.terminal.ui.activities.MainActivity
import com.jaldelin.terminal.ui.components.AutoShiftWorker
import com.jaldelin.terminal.ui.fragments.info.StartFragment
import com.jaldelin.terminal.ui.utils.Preferences
import java.time.Duration
import java.time.LocalTime
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs nobody starts by hand: the automatic shift close/reopen and the start after boot. */
class BackgroundTest : StaffTest() {
    /** The time the admin set earlier is kept; at start-up the app sets the work up for it, here: now. */
    @Test
    fun autoShiftClosesAndReopensShift() {
        // The task is set up for the current minute, about ten seconds on.
        if (LocalTime.now().second > 40) Thread.sleep((61 - LocalTime.now().second) * 1000L)
        val now = LocalTime.now()
        startWorkManager()
        Preferences.initPrefs(RuntimeEnvironment.getApplication())
        Preferences.prefs!!.writeAutoShiftConf(AutoShiftConfig("ORG1", now.hour, now.minute, UUID.randomUUID().toString()), 0)
        launch()
        needShift(true)
        val n = shift().second
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(10))
        // The KKT's shift is closed with a Z report and opened again.
        waitFor(20000) { looper.idleFor(Duration.ofMillis(100)); shift() == (true to n + 1) }
        // The same work is set again, for the next day.
        val works = WorkManager.getInstance(activity)
        waitFor { works.getWorkInfosByTag(AutoShiftWorker::class.java.name).get().map { it.state }.sorted() ==
            listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.SUCCEEDED) }
        // The time set stays stored, with the id of the task now waiting.
        val waiting = works.getWorkInfosByTag(AutoShiftWorker::class.java.name).get().single { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(AutoShiftConfig("ORG1", now.hour, now.minute, waiting.id.toString()), Preferences.prefs!!.readAutoShiftConf(0))
    }

    /** A task with no time stored is kept in memory only: starting again replaces it, manual control cancels it. */
    @Test
    fun autoShiftTaskInMemoryReplacedAndCancelled() {
        startWorkManager()
        launch()
        val works = WorkManager.getInstance(activity)
        fun states() = works.getWorkInfosByTag(AutoShiftWorker::class.java.name).get().map { it.state }.sorted()
        val c = AutoShiftConfig("ORG1", 3, 30, null)
        activity.startAutoShiftTask(c)
        activity.startAutoShiftTask(c)
        waitFor { states() == listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.CANCELLED) }
        activity.stopAutoShiftTask(c)
        waitFor { states() == listOf(WorkInfo.State.CANCELLED, WorkInfo.State.CANCELLED) }
        // A time stored before any task was set up for it: manual control clears it.
        Preferences.prefs!!.writeAutoShiftConf(c, 0)
        activity.stopAutoShiftTask(c)
        assertNull(Preferences.prefs!!.readAutoShiftConf(0))
    }

    @Test
    fun startsAfterBoot() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertNull(shadowOf(app).nextStartedService)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        val service = shadowOf(app).nextStartedService
        assertEquals(BootService::class.java.name, service.component!!.className)
        Robolectric.buildService(BootService::class.java, service).create().startCommand(0, 1)
        val start = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, start.component!!.className)
        assertTrue(start.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        controller = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        assertTrue(fragment() is StartFragment)
        assertEquals(View.VISIBLE, view(R.id.llGuidInc)!!.visibility)
    }
}
