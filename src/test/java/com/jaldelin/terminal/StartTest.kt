package com.jaldelin.terminal

import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.ui.fragments.info.StartFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galtatra.connector.lib.PosExchange

/** App start: the first-run GUID entry loads the club's config and the start screen shows. Also the README's start command. */
class StartTest : TerminalTest() {
    @Test
    fun firstRunLoadsConfigByGuid() {
        launch()
        assertTrue(fragment() is StartFragment)
        assertEquals("CLUB-1", conf.clubId)
        // The tink terminal's exchange: 1000 s for an answer, 29 s for an acknowledgement.
        if (conf.posType == "tink") assertEquals(listOf(1000, 29),
            listOf(PosExchange.ParameterId.RECEIVE_TIMEOUT, PosExchange.ParameterId.ACK_TIMEOUT).map { PosExchange.GetParameter(it) })
        click(R.id.layoutNotActive)
        val shown = texts()
        File("target/start-screen-$flavor.txt").writeText(shown.joinToString("\n"))
        println("Start screen ($flavor):\n" + shown.joinToString("\n"))
        assertTrue(shown.toString(), shown.isNotEmpty())
    }
}
