package com.jaldelin.terminal

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.jaldelin.terminal.atol.AtolException
import com.jaldelin.terminal.atol.AtolExceptionEnum
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.atol.data.AtolStatus
import com.jaldelin.terminal.atol.data.BillPosition
import com.jaldelin.terminal.atol.data.PaymentTypeEnum
import com.jaldelin.terminal.atol.data.PriznakPredmetaRascheta
import com.jaldelin.terminal.atol.data.VAT
import com.jaldelin.terminal.data.CommonParams
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.Req
import com.jaldelin.terminal.data.dto.Resp
import com.jaldelin.terminal.data.dto.Respo
import com.jaldelin.terminal.repository.RemoteRepo
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.repository.http.TerminalApi
import com.jaldelin.terminal.ui.fragments.enter.EnterPhoneFragment
import com.jaldelin.terminal.ui.fragments.user.AuthorizedFragment
import com.jaldelin.terminal.ui.utils.Preferences
import com.jaldelin.terminal.viewmodels.VmErr
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Error paths: the KKT's error codes and the club server's answers, as the person at the terminal sees them. */
class ErrorsTest : StaffTest() {
    private val callAdmin = "\nОбратитесь к администратору"

    private fun lastMessage() = dialogs().last().findViewById<TextView>(R.id.textViewDescription)!!.text.toString()

    /** The profile's top-up first checks the KKT: with the shift closed the client is sent to the staff. */
    @Test
    fun kktCheckFindsShiftClosed() {
        startScreen()
        needShift(false)
        logInByPhone("79002223344")
        tap(R.id.textViewFillDeposit)
        waitFor { dialogTexts().contains("Смена закрыта$callAdmin") }
        assertTrue(dialogTexts().contains("Ошибка ККТ"))
        assertTrue(fragment() is AuthorizedFragment)
    }

    @Test
    fun kktErrorsShowTheirMessages() {
        launch()
        needShift(false)
        val err = ViewModelProvider(activity)[VmErr::class.java]
        val report: (Int, String?) -> Unit = { code, text -> err.onAtolError(code, text) }
        fun shown(): String {
            idle()
            return lastMessage()
        }
        // An organisation the terminal does not serve
        assertNull(runBlocking { AtolHelper.createAtol(activity, conf, "ORG9", "Тест", false, true, report) })
        assertEquals("Неверная организация (orgId)$callAdmin", shown())
        // A receipt while the shift is closed: the KKT opens no receipt.
        val atol = runBlocking { AtolHelper.createAtol(activity, conf, "ORG1", "Тест", false, true, report)!! }
        assertEquals(AtolStatus.READY, atol.status)
        val bill = listOf(BillPosition("D1", "Пополнение депозита", 100.0, 1.0, VAT.VAT_NO, 0.0, "ORG1", PriznakPredmetaRascheta.PAYMENT))
        val e = assertThrows(AtolException::class.java) { runBlocking { atol.createRefillDepositBill(bill, PaymentTypeEnum.PT_CASH, "") } }
        assertEquals(AtolExceptionEnum.RECEIPT_NOT_OPEN, e.type)
        assertTrue(shown(), shown().startsWith("Не удалось открыть чек\n"))
        runBlocking { AtolHelper.close(atol) }

        // Every code the app's KKT errors carry, and one it does not know
        val texts = listOf("Не удалось открыть чек", "Не удалось зарегистрировать позицию чека", "Не удалось зарегистрировать оплату",
            "Не удалось закрыть чек", "Не удалось подключиться к ККТ", "ККТ не отвечает", "Смена закрыта", "Смена превысила 24 часа",
            "ККТ заблокирована", "Ошибка закрытия соединения с ККТ", "Неверная организация (orgId)", "Неизвестная ошибка ККТ")
        (AtolExceptionEnum.values().map { it.data } + 1042).zip(texts + "Неизвестная ошибка ККТ").forEach { (code, text) ->
            err.onAtolError(code, null)
            assertEquals("code $code", text + callAdmin, shown())
        }
        // The driver's detail follows the message; a driver code (below 1000) shows the driver's words alone.
        err.onAtolError(AtolExceptionEnum.RECEIPT_NOT_CLOSED.data, "Атол Чек не открыт")
        assertEquals("Не удалось закрыть чек\nАтол Чек не открыт$callAdmin", shown())
        err.onAtolError(7, "Атол Чек не открыт")
        assertEquals("Атол Чек не открыт$callAdmin", shown())
    }

    /** A GUID the club does not know loads no config: the next start asks for the GUID again, and the right one loads it. */
    @Test
    fun wrongGuidIsAskedForAgainAtNextStart() {
        launch(enterGuid = false)
        type(R.id.etGuid, "6a1f0c2e-0009-4c3b-9d11-000000000009")
        click(R.id.tvGuidSet)
        waitFor { dialogTexts().contains("Терминал с GUID 6a1f0c2e-0009-4c3b-9d11-000000000009 не найден") }
        controller.pause().stop().destroy()
        launch(enterGuid = false)
        assertEquals(View.VISIBLE, view(R.id.llGuidInc)!!.visibility)
        type(R.id.etGuid, guid)
        click(R.id.tvGuidSet)
        waitFor { view(R.id.llGuidInc)!!.visibility == View.GONE }
        assertEquals(conf, Preferences.prefs!!.config)
    }

    /** The club server no longer takes the terminal's password: the message names the request. */
    @Test
    fun refusedPasswordNamesTheRequest() {
        startScreen()
        val real = conf
        conf = conf.copy(apiPass = "old")
        MainRepo.recalcHeader()
        try {
            logInByPhone("79002223344", reachesProfile = false)
            waitFor { dialogTexts().any { it.startsWith("http://127.0.0.1:${real.apiPort}/${real.apiPath}/getclient\n") } }
            assertTrue(dialogTexts().contains("Ошибка"))
            assertTrue(fragment() is EnterPhoneFragment)
        } finally {
            conf = real
            MainRepo.recalcHeader()
        }
    }

    private class Repo : RemoteRepo() {
        fun <T> run(call: Call<Resp<T>>) = performCall(call)
    }

    /** What the server's answers become, through the app's envelope handling (RemoteRepo.performCall). */
    @Test
    fun serverAnswersBecomeResultsOrErrorTexts() {
        launch()
        var answer = 200 to ""
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val b = answer.second.toByteArray()
            ex.sendResponseHeaders(answer.first, if (b.isEmpty()) -1 else b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
        http.start()
        val url = "http://127.0.0.1:${http.address.port}/api/"
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        val api = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create(gson)).build().create(TerminalApi::class.java)
        fun call(code: Int, body: String): Respo<CommonParams> {
            answer = code to body
            return Repo().run(api.getParams("Basic eDp5", Req()))
        }
        try {
            assertEquals(Respo.Success(CommonParams("Кассир")), call(200, """{"result":true,"parameters":{"cashier":"Кассир"}}"""))
            // The server says no, in its own words
            assertEquals(Respo.Error(0, "Нет связи с 1С", "таймаут"),
                call(200, """{"result":false,"error":1,"error_message":"Нет связи с 1С","error_message_full":"таймаут"}"""))
            assertEquals(-1, (call(200, """{"result":true}""") as Respo.Error).code)
            assertEquals(Respo.Error(-1, "Json parse exception in ${url}getparams"), call(200, "[]"))
            // 401, 403, 404, 500, 502: the request is named, not the answer
            listOf(401, 404, 502).forEach { code ->
                val e = call(code, "Bad gateway") as Respo.Error
                assertEquals(code, e.code)
                assertTrue(e.text, e.text!!.startsWith("${url}getparams\n"))
            }
            assertEquals(Respo.Error(409, "Запрос уже выполняется"), call(409, "Запрос уже выполняется"))
        } finally {
            http.stop(0)
        }
        // Nobody answers at that address
        val e = call(200, "") as Respo.Error
        assertEquals(-1, e.code)
        assertTrue(e.text, e.text!!.endsWith(" in ${url}getparams"))
    }

    /** A question with a time limit, answered OK in time: its cancel action does not also run when the time is up. */
    @Test
    fun timedQuestionAnsweredOkIsNotCancelledLater() {
        launch()
        val done = mutableListOf<String>()
        activity.showMessage("Внимание", "Прервать операцию?", "Да", "Нет", { done += "ok" }, { done += "cancel" }, 1)
        answer("Прервать операцию?")
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(listOf("ok"), done)
    }

    /** Two screens hear one event; when one of them drops its observers, the other still hears it. */
    @Test
    fun eventStillReachesTheOtherScreen() {
        class Screen : androidx.lifecycle.LifecycleOwner {
            override val lifecycle = androidx.lifecycle.LifecycleRegistry(this).apply { currentState = androidx.lifecycle.Lifecycle.State.RESUMED }
        }
        val (a, b) = Screen() to Screen()
        val event = com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent<String>()
        val heard = mutableListOf<String>()
        event.observe(a) { heard += "a $it" }
        event.observe(b) { heard += "b $it" }
        event.removeObservers(a)
        event.value = "x"
        assertEquals(listOf("b x"), heard)
    }
}
