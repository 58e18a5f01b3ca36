package com.jaldelin.terminal

import android.app.DatePickerDialog
import android.content.DialogInterface
import com.jaldelin.terminal.ui.fragments.register.CreateClientEndFragment
import com.jaldelin.terminal.ui.fragments.register.CreateClientFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow

/**
 * A new client registers at the terminal. The terminal has no camera under Robolectric, so the photo step
 * takes the app's own way out (camera error, registration goes on without a photo).
 */
class RegisterTest : ClientTest() {
    @Test
    fun registerNewClient() {
        startScreen()
        installCamera()
        tap(R.id.textViewNewClient)
        waitFor { fragment() is CreateClientFragment }
        // Next with the form empty: the name is asked for and the screen stays.
        tap(R.id.textViewNext)
        assertTrue(view(R.id.textViewFioErr)!!.isShown)
        assertTrue(fragment() is CreateClientFragment)

        val phone = "7955" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        type(R.id.editTextFio, "Кузнецова Мария Ивановна")
        type(R.id.editTextPhone, phone)
        type(R.id.editTextEmail, "kuznetsova@example.com")
        touch(R.id.editTextBirthday)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(1990, 4, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        touch(R.id.editTextGender)
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1)
        idle()
        tap(R.id.textViewNext)

        waitFor { dialogTexts().contains("Ошибка камеры") }
        answer()
        waitFor { fragment() is CreateClientEndFragment }
        assertTrue(texts().toString(), texts().containsAll(listOf("Кузнецова Мария Ивановна ", "15 мая 1990", "Ж")))
        tap(R.id.textViewNext)
        waitFor { fragment() is AuthorizedFragment && texts().contains("Кузнецова Мария Ивановна ") }
        assertTrue(texts().toString(), texts().contains("kuznetsova@example.com"))
    }
}
