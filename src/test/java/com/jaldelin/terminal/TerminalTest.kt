package com.jaldelin.terminal

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaldelin.terminal.ui.activities.MainActivity
import com.jaldelin.terminal.ui.utils.Preferences
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.club.ClubServer
import standin.pos.TinkPosServer
import standin.pos.UcsPosStandin

/** Starts the app as a user does, with the stand-ins of stubs/ running on this machine. */
@RunWith(RobolectricTestRunner::class)
abstract class TerminalTest {
    companion object {
        val flavor: String = System.getProperty("flavor", "one_org")
        val guid = mapOf("one_org" to "6a1f0c2e-0001-4c3b-9d11-000000000001",
            "tink" to "6a1f0c2e-0002-4c3b-9d11-000000000002",
            "two_org" to "6a1f0c2e-0003-4c3b-9d11-000000000003").getValue(flavor)
        val ucs = UcsPosStandin(null, 100)
        val tink = TinkPosServer(0).also { it.start() }
        val club = ClubServer().posPorts(ucs.start(0), tink.port).also {
            System.setProperty("terminal.config.url", "http://127.0.0.1:${it.start(0)}/clients/hs/api_v1/")
        }
    }

    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()

    @Before
    fun resetPrefs() {
        Preferences.prefs = null
    }

    /** Launches MainActivity and, on the first run, enters the terminal's GUID as the club's staff do. */
    fun launch(enterGuid: Boolean = true): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        if (enterGuid) {
            type(R.id.etGuid, guid)
            click(R.id.tvGuidSet)
            waitFor { view(R.id.llGuidInc)?.visibility == View.GONE }
        }
        return activity
    }

    /** Runs the main looper until the condition holds; the app's network calls run on other threads. */
    fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out; screen shows: " + texts())
            Thread.sleep(20)
        }
    }

    fun fragment(): Fragment? = activity.supportFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.primaryNavigationFragment

    fun view(id: Int): View? = activity.findViewById(id)

    fun click(id: Int) {
        val v = view(id) ?: fail("no view ${activity.resources.getResourceEntryName(id)}; screen: " + texts())
        (v as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(id: Int, text: String) {
        (view(id) as TextView).text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts a person sees on the screen, in layout order. */
    fun texts(root: View = activity.window.decorView): List<String> {
        if (!root.isShown) return emptyList()
        val own = if (root is TextView && root.text.isNotBlank()) listOf(root.text.toString()) else emptyList()
        return own + if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else emptyList()
    }
}
