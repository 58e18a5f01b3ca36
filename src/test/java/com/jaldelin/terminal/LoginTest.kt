package com.jaldelin.terminal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import androidx.core.content.FileProvider
import com.acs.smartcard.Reader
import com.jaldelin.terminal.data.dto.DtoClientReq
import com.jaldelin.terminal.data.dto.Respo
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.fragments.enter.EnterCardFragment
import com.jaldelin.terminal.ui.fragments.enter.EnterPhoneFragment
import com.jaldelin.terminal.ui.fragments.enter.EnterPhotoFragment
import com.jaldelin.terminal.ui.fragments.info.StartFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.jaldelin.terminal.ui.utils.Utils
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** What a client does at the terminal: a touch on a field, and the camera app. */
abstract class ClientTest : JobTest() {
    fun touch(id: Int) {
        activity.onUserInteraction()
        view(id)!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle()
    }

    /** A camera app on the terminal, and the camera permission given. */
    fun installCamera() {
        // FileProvider keeps its roots in a static cache, while Robolectric gives each test new directories.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Take" } })
    }

    /**
     * The camera app answers the app's ACTION_IMAGE_CAPTURE: with rgb it writes a one-colour JPEG into the
     * app's EXTRA_OUTPUT and returns OK, without it the person leaves. Returns the photo as the app sends it.
     */
    fun camera(rgb: Int?, beforeReturn: (String) -> Unit = {}): String? {
        val shadow = shadowOf(activity)
        waitFor { shadow.peekNextStartedActivityForResult() != null }
        val request = shadow.nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
        var sent: String? = null
        if (rgb != null) {
            val uri = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            img.graphics.run { color = java.awt.Color(rgb); fillRect(0, 0, 64, 64) }
            // The file the content uri names (the provider's "pictures" root)
            val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!)
            ImageIO.write(img, "jpg", file)
            sent = Utils.encodeToBase64(BitmapFactory.decodeFile(file.path))
            beforeReturn(sent)
        }
        shadow.receiveResult(request, if (rgb != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        idle()
        return sent
    }

    /** The club's face-id answer for a photo. */
    fun faceId(photo: String): String? = (runBlocking { MainRepo().enterByPhoto(DtoClientReq(clientPhoto = photo)) }
        as? Respo.Success)?.data?.clientId
}

/** Logging in at the start screen: by card, by phone number and by photo; each ends on the client's profile. */
class LoginTest : ClientTest() {
    @Test
    fun logInByCard() {
        startScreen()
        // The start screen's clock ticks on a timer thread (as does the activity's idle watch).
        fun timers() = Thread.getAllStackTraces().keys.count { it.name == "timer" && it.isAlive }
        val timersAtStart = timers()
        // The ACS reader on the terminal's USB; the system answers the screen's permission request.
        val reader = cardReader()
        tap(R.id.layoutByCard)
        waitFor { fragment() is EnterCardFragment }
        grant(reader)

        // A card the club does not know
        waitFor { Reader.presentCard(byteArrayOf(1, 2, 3, 4)) }
        waitFor { dialogTexts().contains("Клиент не найден") }
        answer()
        assertTrue(fragment() is EnterCardFragment)

        // The reader gives bytes 4-6 then 0-3 of a 7-byte UID: this card reads as 04A1B2C3D4E5F6, C1's card.
        Reader.presentCard(byteArrayOf(0xC3.toByte(), 0xD4.toByte(), 0xE5.toByte(), 0xF6.toByte(), 0x04, 0xA1.toByte(), 0xB2.toByte()))
        waitFor { fragment() is AuthorizedFragment && texts().contains("Иванов Петр Сергеевич ") }
        assertTrue(texts().toString(), texts().contains("Основной депозит"))
        assertFalse(view(R.id.tvAttention)!!.isShown)

        // A 4-byte UID is padded with "000000": this card reads as A1B2C3D4000000, C2's card.
        tap(R.id.btnBack)
        tap(R.id.layoutNotActive)
        // Back on the start screen: its clock has one timer, the earlier start screen's has stopped.
        waitFor { timers() <= timersAtStart }
        tap(R.id.layoutByCard)
        waitFor { fragment() is EnterCardFragment }
        grant(reader)
        waitFor { Reader.presentCard(byteArrayOf(0xA1.toByte(), 0xB2.toByte(), 0xC3.toByte(), 0xD4.toByte())) }
        waitFor { fragment() is AuthorizedFragment && texts().contains("Смирнова Ольга Андреевна ") }
    }

    @Test
    fun logInByPhone() {
        startScreen()
        tap(R.id.layoutByPhone)
        // A number too short: Enter does nothing
        dial("900222")
        tap(R.id.btnEnter)
        Thread.sleep(300)
        idle()
        assertTrue(fragment() is EnterPhoneFragment)
        assertTrue(dialogTexts().isEmpty())

        dial("3344")
        assertEquals("+7 (900) 222-33-44", textOf(R.id.textViewNumber))
        tap(R.id.btnEnter)
        waitFor { fragment() is AuthorizedFragment && texts().contains("Смирнова Ольга Андреевна ") }
        // By phone the accounts stay hidden and a warning says so.
        assertTrue(texts().toString(), texts().any { it.startsWith("Смирнова Ольга Андреевна , при входе по номеру телефона") })
        assertFalse(view(R.id.layDepBonus)!!.isShown)
    }

    @Test
    fun logInByPhoto() {
        startScreen()
        installCamera()
        // Leaving the camera without a photo goes back to the start screen.
        tap(R.id.layoutByPhoto)
        waitFor { fragment() is EnterPhotoFragment }
        camera(null)
        waitFor { fragment() is StartFragment }

        tap(R.id.layoutByPhoto)
        waitFor { fragment() is EnterPhotoFragment }
        camera(0x3366CC) { photo ->
            // The club holds this face as C2's photo.
            assertTrue(runBlocking { MainRepo().uploadFile(DtoClientReq("C2", clientPhoto = photo)) } is Respo.Success)
        }
        waitFor { fragment() is AuthorizedFragment && texts().contains("Смирнова Ольга Андреевна ") }
    }
}
