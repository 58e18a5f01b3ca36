/*
 * Each test starts the app as a guest or with a client's phone, walks the info, services and
 * membership screens by tapping views and list rows, and checks what they show. Because the app's
 * network calls run off the main thread, every check that depends on loaded data first waits on
 * the fragment type or the shown text. The freeze tests share openMembership and freezeDialog. The
 * credit-purchase test swaps the global conf and restores it in finally, so later tests see the
 * real settings.
 */
package com.jaldelin.terminal

import android.widget.DatePicker
import android.widget.TextView
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.fragments.info.StartFragment
import com.jaldelin.terminal.ui.fragments.plan.PlanFragment
import com.jaldelin.terminal.ui.fragments.services.PackagesFragment
import com.jaldelin.terminal.ui.fragments.services.ServiceFragment
import com.jaldelin.terminal.ui.fragments.services.ServiceTrainersFragment
import com.jaldelin.terminal.ui.fragments.services.ServicesFragment
import com.jaldelin.terminal.ui.fragments.user.MembershipFragment
import com.jaldelin.terminal.ui.fragments.user.UserServiceFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Price list; my services and a package's details; membership freeze and unfreeze, and the freeze limits. */
class ServicesTest : InfoBase() {
    /** A guest reads a department's price list, a membership and the packages of a service; buying asks to log in. */
    @Test
    fun priceListOfDepartment() {
        start()
        tap(R.id.textViewInfo)
        tapRow(R.id.recyclerViewDeps, "Тренажерный зал")
        assertTrue(fragment() is ServicesFragment)
        tapRow(R.id.recyclerView, "Абонемент 1 месяц")
        // The fragment shows before its details arrive, so the wait needs both the fragment type
        // and the text.
        waitFor { fragment() is ServiceFragment && "Безлимит на месяц" in texts() }
        assertFalse("Войдите, чтобы продолжить" in texts())
        // As a guest, the action button brings up the log-in prompt instead of buying.
        tap(R.id.textViewAction)
        assertTrue("Войдите, чтобы продолжить" in texts())
        tap(R.id.btnBack)
        tapRow(R.id.recyclerView, "Персональная тренировка")
        assertTrue(fragment() is PackagesFragment)
        waitFor { row(R.id.recyclerView, "Пакет 10 персональных тренировок") != null }
        // The price is shown as a Double, so 9000 appears as "9000.0 Руб.".
        assertTrue(texts(row(R.id.recyclerView, "Пакет 5 персональных тренировок")!!).contains("9000.0 Руб."))
        tapRow(R.id.recyclerView, "Пакет 5 персональных тренировок")
        // Confirming the log-in notice returns the guest to the start screen.
        answer("Для покупки необходимо авторизоваться")
        assertTrue(fragment() is StartFragment)
    }

    /** A package bought on credit (payments off) that the club refuses is not reported as done. */
    @Test
    fun refusedCreditPurchaseIsNotDone() {
        start("79001112233")
        tap(R.id.textViewInfo)
        tapRow(R.id.recyclerViewDeps, "Тренажерный зал")
        tapRow(R.id.recyclerView, "Персональная тренировка")
        tapRow(R.id.recyclerView, "Пакет 5 персональных тренировок")
        waitFor { fragment() is ServiceTrainersFragment }
        // The real settings are kept here so that finally can put them back.
        val real = conf
        conf = conf.copy(paymentEnabled = false, apiPass = "old")
        // recalcHeader follows each conf change so that requests carry the swapped apiPass.
        MainRepo.recalcHeader()
        try {
            tap(R.id.tvPass)
            answer("Оформить покупку в долг?")
            // This waits for a dialog naming the buy request, which is the club's refusal.
            waitFor { dialogTexts().any { it.contains("/buy\n") } }
            // The pause and idle give a late success message time to show before its absence is
            // asserted.
            Thread.sleep(300)
            idle()
            assertFalse(dialogTexts().contains("Операция выполнена"))
        } finally {
            conf = real
            MainRepo.recalcHeader()
        }
    }

    /** The client's purchases; a package shows its used and remaining visits and the services it covers. */
    @Test
    fun myServicesAndPackageDetails() {
        start("79001112233")
        tap(R.id.layServ)
        waitFor { row(R.id.recyclerView, "Абонемент 1 месяц") != null }
        // The remaining visits are read from the product's record before opening it and are then
        // compared with the screen.
        val left = product("C1", "Пакет 5 персональных тренировок")["product_servicesleft"].asInt
        tapRow(R.id.recyclerView, "Пакет 5 персональных тренировок")
        assertTrue(fragment() is UserServiceFragment)
        waitFor { row(R.id.rvServices, "Персональная тренировка") != null }
        assertEquals("5", textOf(R.id.textViewActiveTotal))
        assertEquals("$left", textOf(R.id.textViewActiveRest))
        tap(R.id.btnBack)
        tapRow(R.id.recyclerView, "Абонемент 1 месяц")
        waitFor { fragment() is MembershipFragment && row(R.id.recyclerViewProducts, "Пилатес") != null }
        assertEquals("Абонемент 1 месяц", textOf(R.id.textViewTitle))
    }

    /** A membership whose first service is used up lists only the other; its booking opens the timetable of that one. */
    @Test
    fun membershipServiceAfterUsedUpOne() {
        start("79005550005")
        tap(R.id.layServ)
        tapRow(R.id.recyclerView, "Абонемент утренний")
        waitFor { fragment() is MembershipFragment && row(R.id.recyclerViewProducts, "Пилатес") != null }
        // The used-up Yoga service must not be listed.
        assertEquals(null, row(R.id.recyclerViewProducts, "Йога"))
        // The booking control is the row's imageView, not the row itself.
        tapRow(R.id.recyclerViewProducts, "Пилатес", R.id.imageView)
        assertTrue(fragment() is PlanFragment)
        // Waiting for either name means a wrong filter fails the assertion instead of timing out.
        waitFor { textOf(R.id.textViewFilter) in listOf("Пилатес", "Йога") }
        assertEquals("Пилатес", textOf(R.id.textViewFilter))
    }

    private fun openMembership(phone: String, name: String) {
        start(phone)
        tap(R.id.layServ)
        tapRow(R.id.recyclerView, name)
        // A non-empty freeze tip marks the membership's data as loaded.
        waitFor { fragment() is MembershipFragment && textOf(R.id.tvFreezeTip).isNotEmpty() }
    }

    /**
     * The freeze dialog is found by its Cancel text, and its window's decor view is returned.
     */
    private fun freezeDialog() = run { tap(R.id.textViewFrost); dialog("Отмена") }

    @Test
    fun membershipFreezeAndUnfreeze() {
        openMembership("79001112233", "Абонемент 1 месяц")
        assertEquals("Минимальный срок заморозки: 3 дня", textOf(R.id.tvFreezeTip))
        val d = freezeDialog()
        repeat(2) { tap(d.at(R.id.btnPlus)) }
        tap(d.at(R.id.buttonOK))
        answer("Абонемент заморожен")
        assertEquals("Разморозить", textOf(R.id.textViewFrost))
        // The status is read back from the product record to confirm the freeze reached the
        // server.
        assertEquals("frozen", product("C1", "Абонемент 1 месяц")["product_status"].asString)
        tap(R.id.textViewFrost)
        answer("Абонемент разморожен")
        assertEquals("Заморозить", textOf(R.id.textViewFrost))
        assertEquals("active", product("C1", "Абонемент 1 месяц")["product_status"].asString)
    }

    /** The days asked for stay between 0 and the days left; the server's minimum holds; with no days left the terminal refuses. */
    @Test
    fun freezeLimits() {
        openMembership("79000000001", "Абонемент 12 месяцев")
        assertEquals("366 дней", textOf(R.id.textViewActiveTotal))
        var d = freezeDialog()
        val count = d.at(R.id.textViewCount) as TextView
        // Two presses take the count to 0, and further presses keep it there.
        repeat(2) { tap(d.at(R.id.btnMinus)) }
        assertEquals("0", count.text.toString())
        // The count stops at 60, the freezing days left, even after 62 presses.
        repeat(62) { tap(d.at(R.id.btnPlus)) }
        assertEquals("60", count.text.toString())
        tap(d.at(R.id.buttonCancel))

        // OK at the starting count is below the 7-day minimum, so the freeze is refused and no
        // days are spent.
        tap(freezeDialog().at(R.id.buttonOK))
        answer("Минимальный срок заморозки 7 дн.")
        assertEquals(60, product("C3", "Абонемент 12 месяцев")["product_daysfrozenleft"].asInt)

        d = freezeDialog()
        val from = LocalDate.now().plusDays(200)
        (d.at(R.id.datePicker) as DatePicker).updateDate(from.year, from.monthValue - 1, from.dayOfMonth)
        // The 59 presses start from a count of 1 and ask for all 60 days; the 0 left afterwards
        // confirms this.
        repeat(59) { tap(d.at(R.id.btnPlus)) }
        tap(d.at(R.id.buttonOK))
        answer("Абонемент будет заморожен с " + from.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")))
        assertEquals(0, product("C3", "Абонемент 12 месяцев")["product_daysfrozenleft"].asInt)

        // Reopening the membership reloads it, so the frozen total shows the 60 days used.
        tap(R.id.btnBack)
        tapRow(R.id.recyclerView, "Абонемент 12 месяцев")
        waitFor { fragment() is MembershipFragment && textOf(R.id.textViewFrozenTotal) == "60 дней" }
        // With no days left, the terminal refuses the freeze.
        tap(freezeDialog().at(R.id.buttonOK))
        answer("Все доступное количество дней заморозки израсходовано")
    }
}
