/*
 * Shared helpers for the info, services and booking tests, and tests of the club info screens. The
 * helpers find `RecyclerView` rows by text and tap them or a child view. They also call the club
 * server directly over HTTP with the terminal's own address and credentials from `conf`, and walk
 * view trees. `InfoTest` checks the department, trainer and offer lists, an offer's page, the
 * trainer filter and a trainer's schedule for a chosen day. Tests run with a 1280×1024 dp screen.
 */
package com.jaldelin.terminal

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.fragments.info.InfoFragment
import com.jaldelin.terminal.ui.fragments.info.OfferFragment
import com.jaldelin.terminal.ui.fragments.trainers.TrainerFragment
import com.jaldelin.terminal.ui.fragments.trainers.TrainersFragment
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Helpers of the info, services and booking tests: list rows, the club server's state. */
@Config(qualifiers = "w1280dp-h1024dp")
abstract class InfoBase : JobTest() {
    /**
     * Fails with a `NullPointerException` when the id is not in this view's tree.
     */
    fun View.at(id: Int): View = findViewById(id)!!

    /**
     * Only children currently laid out count, so rows scrolled out of view are not found. A null
     * or non-`RecyclerView` argument gives an empty list.
     */
    fun rows(list: View?): List<View> = (list as? RecyclerView)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } } ?: listOf()
    /**
     * The first row with any text containing `text`. A `root` such as a dialog limits the search
     * to that view's list.
     */
    fun row(list: Int, text: String, root: View? = null) =
        rows(root?.findViewById<View>(list) ?: view(list)).firstOrNull { r -> texts(r).any { it.contains(text) } }

    /**
     * Waits until the row is present, then taps it, or its child with id `child` when one is
     * given.
     */
    fun tapRow(list: Int, text: String, child: Int = 0, root: View? = null) {
        waitFor { row(list, text, root) != null }
        row(list, text, root)!!.let { tap(if (child == 0) it else it.at(child)) }
    }

    fun tapAt(list: Int, pos: Int) {
        val rv = view(list) as RecyclerView
        rv.scrollToPosition(pos)
        // A scrolled-to position gets a view holder only after layout, so the tap waits for it.
        waitFor { rv.findViewHolderForAdapterPosition(pos) != null }
        tap(rv.findViewHolderForAdapterPosition(pos)!!.itemView)
    }

    /** Starts the terminal; with a phone, the client logs in by phone on the keypad. */
    fun start(phone: String? = null) {
        startScreen()
        phone?.let { logInByPhone(it) }
    }

    /** A call to the club server as the terminal makes it; returns the envelope's parameters. */
    fun server(op: String, body: String): JsonElement {
        val c = URL("http://${conf.apiServer}:${conf.apiPort}/${conf.apiPath}/$op").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // Basic authorization from `apiUser:apiPass` in Base64, as the terminal sends it.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("${conf.apiUser}:${conf.apiPass}".toByteArray()))
        c.outputStream.use { it.write(body.toByteArray()) }
        // Returns only the `parameters` member of the JSON answer. For an HTTP error status,
        // reading `inputStream` throws instead.
        return JsonParser.parseString(c.inputStream.readBytes().decodeToString()).asJsonObject["parameters"]
    }

    /**
     * Asks `getclient` with products and returns the first product with exactly this name. It
     * throws when none matches.
     */
    fun product(clientId: String, name: String) = server("getclient", """{"client_id":"$clientId","getproducts":true}""")
        .asJsonObject["client_products"].asJsonArray.map { it.asJsonObject }.first { it["product_name"].asString == name }

    /**
     * Depth-first list of the view and all its descendants, the root first.
     */
    fun all(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())

    fun tomorrow(): LocalDate = LocalDate.now().plusDays(1)
}

/** Club information: departments, trainers and offers; an offer; trainers by department; a trainer's schedule. */
class InfoTest : InfoBase() {
    @Test
    fun clubInfoListsDepartmentsTrainersAndOffers() {
        start()
        tap(R.id.textViewInfo)
        assertTrue(fragment() is InfoFragment)
        // Both lists load asynchronously, so the test waits for one known row in each before the
        // other checks.
        waitFor { row(R.id.recyclerViewDeps, "Групповые программы") != null && row(R.id.recyclerViewOffers, "Приведи друга") != null }
        assertNotNull(row(R.id.recyclerViewDeps, "Тренажерный зал"))
        waitFor { row(R.id.recyclerViewTrainers, "Лебедева Анна Сергеевна") != null }
        assertNotNull(row(R.id.recyclerViewTrainers, "Орлов Максим Игоревич"))
        assertNotNull(row(R.id.recyclerViewOffers, "Утренние часы"))
        // A department is one by its id and name, also in a set (as the plan screen's department filter builds it).
        assertEquals(1, hashSetOf(Department("Тренажерный зал", "D1", "Зал"), Department("Тренажерный зал", "D1", "Зал", "gym.jpg")).size)
    }

    @Test
    fun offerShowsItsDescription() {
        start()
        tap(R.id.textViewInfo)
        tapRow(R.id.recyclerViewOffers, "Утренние часы")
        waitFor { fragment() is OfferFragment && "Скидка 20% на занятия до 12:00" in texts() }
        assertTrue(texts().contains("Утренние часы"))
    }

    @Test
    fun trainersFilteredByDepartment() {
        start()
        tap(R.id.textViewInfo)
        tap(R.id.textViewAll)
        val f = fragment() as TrainersFragment
        // The filter needs the department list (`depsList`) loaded as well as the trainers before
        // it is tapped.
        waitFor { row(R.id.recyclerView, "Орлов Максим") != null && row(R.id.recyclerView, "Лебедева Анна") != null && f.vm.depsList != null }
        tap(R.id.textViewFilter)
        // The department is tapped inside the dialog titled with it, not in the trainer list
        // behind.
        tapRow(R.id.recyclerView, "Групповые программы", root = dialog("Групповые программы"))
        // Filtering must drop the gym trainer and keep the group-programme trainer.
        waitFor { row(R.id.recyclerView, "Орлов Максим") == null }
        assertNotNull(row(R.id.recyclerView, "Лебедева Анна"))
        assertEquals("Групповые программы", textOf(R.id.textViewFilter))
        tapRow(R.id.recyclerView, "Лебедева Анна")
        assertEquals("Лебедева Анна", textOf(R.id.textViewName))
    }

    /** A guest sees the trainer's card and the classes of the chosen day, but no booking button. */
    @Test
    fun trainerCardShowsClassesOfChosenDay() {
        start()
        tap(R.id.textViewInfo)
        tapRow(R.id.recyclerViewTrainers, "Лебедева Анна")
        val f = fragment() as TrainerFragment
        assertEquals("Лебедева Анна", textOf(R.id.textViewName))
        assertEquals("Йога и пилатес", textOf(R.id.textViewInfo))
        // Without a login the booking button is hidden.
        assertEquals(View.GONE, view(R.id.tvAppontment)!!.visibility)
        waitFor { f.scheduleByDayMap.size > 1 }
        // Taps calendar position `dayOfMonth + 1`; on the 14th, for example, this is position 15.
        tapAt(R.id.singleRowCalendar, LocalDate.now().dayOfMonth + 1)
        // The chosen day must show three schedule rows, whose texts include the class names and
        // time ranges below.
        waitFor { rows(view(R.id.recyclerViewSchedule)).size == 3 }
        val day = texts(view(R.id.recyclerViewSchedule)!!)
        assertTrue(day.toString(), day.containsAll(listOf("Йога", "10:00 - 11:00", "Пилатес", "18:00 - 18:55", "19:00 - 20:00")))
    }
}
