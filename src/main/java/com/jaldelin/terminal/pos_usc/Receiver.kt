/*
 * Polls an input stream in a loop and hands each decoded message to the outblock callback. Bytes
 * are read into a fixed buffer, decoded as Cp1251, passed on, and the buffer is then zeroed for
 * the next read. Until addStream supplies a stream, the loop runs but does no work. stopReading
 * clears a volatile flag so that startReading returns after its current pass. After the first pass
 * with a stream, startedText is sent once per instance.
 */
package com.jaldelin.terminal.pos_usc

import android.util.Log
import java.io.InputStream
import java.nio.charset.Charset
import org.slf4j.LoggerFactory

class Receiver(val outblock: suspend (str: String) -> Unit) {
    private val log = LoggerFactory.getLogger(Receiver::class.java)

    private var inputStream: InputStream? = null
    private var started = false
    /**
     * A single read holds at most 512 bytes. A longer burst is delivered over several passes.
     */
    private val bytes = ByteArray(512)
    private var resp: String = ""
    private var receivedCount: Int = 0

    /**
     * Volatile so that a stopReading call made from another thread is seen by the loop in
     * startReading.
     */
    @Volatile
    private var repeat = true

    init {
        bytes.fill(0)
    }

    fun addStream(stream: InputStream) {
        inputStream = stream
        Log.i(TAG, "receiver stream added")
    }

    fun stopReading() {
        repeat = false
        Log.i(TAG, "receiver repeat= false")
    }

    suspend fun startReading() {
        Log.i(TAG, "receiver start reading")
        repeat = true
        while (repeat) {
            inputStream?.let { stream ->
                receivedCount = 0
                if (stream.available() > 0) {
                    log.info("socket receive start")
                    stream.read(bytes)
                    log.info("socket receive end")
                }
                // The buffer is zeroed after every delivered message, so a non-zero first byte
                // means fresh data. If nothing was read, nothing is sent.
                if (bytes[0] != 0.toByte()) {
                    // the message length is the number of non-zero bytes in the buffer
                    bytes.forEach { if (it != 0.toByte()) ++receivedCount }
                    resp = String(bytes.copyOfRange(0, receivedCount), Charset.forName("Cp1251"))
                    Log.i(TAG, "$resp receiived")
                    log.info("socket received: $resp")
                    outblock.invoke(resp)
                    // Without this reset, the next pass would deliver the same message again.
                    bytes.fill(0)
                }
                // This runs after the first pass's message, if any. Because started is never
                // reset, a second startReading call does not resend the text.
                if (!started) {
                    started = true
                    outblock.invoke(startedText)
                }
            }
        }
        Log.i(TAG, "receiver reading stopped")
        log.info("reading socket stopped")
    }

    private val TAG = Receiver::class.simpleName

    companion object {
        const val startedText = "STARTED"
    }
}
