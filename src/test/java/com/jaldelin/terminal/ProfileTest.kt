package com.jaldelin.terminal

import android.os.Looper
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.fragments.info.StartFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.jaldelin.terminal.ui.utils.Preferences
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The client's profile: a new photo from the camera app, and the return to the start screen when nobody touches it. */
class ProfileTest : ClientTest() {
    @Test
    fun changePhoto() {
        startScreen()
        installCamera()
        logInByPhone("79001112233")
        assertTrue(texts().contains("Иванов Петр Сергеевич "))
        // The camera left without a photo: nothing is sent.
        tap(R.id.textViewPhoto)
        camera(null)

        tap(R.id.textViewPhoto)
        val photo = camera(0xCC6633)!!
        waitFor { dialogTexts().contains("Данные клиента обновлены") }
        assertEquals(1, dialogTexts().count { it == "Данные клиента обновлены" })
        // The club now knows C1 by this photo.
        assertEquals("C1", faceId(photo))
    }

    /** A refresh of the profile that the club refuses keeps the client as shown (here the debts). */
    @Test
    fun refusedRefreshKeepsTheClient() {
        startScreen()
        logInByPhone("79001112233")
        assertTrue(view(R.id.debtContainer)!!.isShown)
        val real = conf
        conf = conf.copy(apiPass = "old")
        MainRepo.recalcHeader()
        try {
            tap(R.id.layServ)
            tap(R.id.btnBack)
            waitFor { fragment() is AuthorizedFragment && dialogTexts().contains("Ошибка") }
            Thread.sleep(500)
            idle()
            assertTrue(view(R.id.debtContainer)!!.isShown)
        } finally {
            conf = real
            MainRepo.recalcHeader()
        }
    }

    /** MainActivity reads the time through Robolectric's clock (its package instrumented); the watcher's timer is real. */
    @Test
    @Config(instrumentedPackages = ["com.jaldelin.terminal.ui.activities"])
    fun returnsToStartAfterInactivity() {
        startScreen()
        logInByPhone("79002223344")
        val looper = shadowOf(Looper.getMainLooper())
        // 30 s after the last touch a check of the watcher (every 10 s) leaves the profile open.
        looper.idleFor(Duration.ofSeconds(30))
        Thread.sleep(10_500)
        looper.idle()
        assertTrue(fragment() is AuthorizedFragment)

        looper.idleFor(Duration.ofSeconds(11))
        waitFor(15_000) { fragment() is StartFragment }
        assertNull(Preferences.prefs?.user)
    }
}
