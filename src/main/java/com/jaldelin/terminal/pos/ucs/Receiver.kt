/*
 * Polls an input stream in a loop and hands each chunk of received bytes, decoded as Cp1251, to
 * the suspend callback outblock. addStream supplies the stream, and startReading runs the loop on
 * the caller's coroutine until stopReading clears the flag. The first pass that has a stream also
 * emits startedText, once.
 */
package com.jaldelin.terminal.pos.ucs

import android.util.Log

import java.io.InputStream
import java.nio.charset.Charset

import org.slf4j.LoggerFactory

class Receiver(val outblock: suspend (String) -> Unit) {
    companion object {
        const val startedText = "STARTED"
    }
    /**
     * Never reset, so startedText is emitted at most once per Receiver.
     */
    private var started = false

    private val log = LoggerFactory.getLogger(Receiver::class.java)
    private var inputStream: InputStream? = null

    /**
     * Kept all zeros between reads, because the received length is found by counting non-zero
     * bytes.
     */
    private val bytes = ByteArray(512).also { it.fill(0) }
    private var receivedLength = 0
    private var resp = ""

    /**
     * Volatile so that stopReading called from another thread ends the loop.
     */
    @Volatile
    private var repeat = true

    private val TAG = Receiver::class.simpleName

    fun addStream(stream: InputStream?) {
        inputStream = stream
        Log.i(TAG, "receiver stream added")
    }

    fun stopReading() {
        repeat = false
        Log.i(TAG, "receiver repeat= false")
    }

    suspend fun startReading() {
        Log.i(TAG, "receiver start reading")
        // Set here, so a stopReading called before startReading does not prevent the loop from
        // running.
        repeat = true
        while(repeat) {
            if (inputStream != null) {
                receivedLength = 0
                inputStream?.let {
                    // Checking available() first means read() is only called when data is waiting,
                    // so the loop keeps rechecking repeat.
                    if (it.available() > 0) {
                        log.info("socket receive start")
                        it.read(bytes)
                        log.info("socket receive end")
                    }
                }

                /*
                 * чтение сделано через посимвольный анализ полученного потока.
                 * в терминал просто пишется весь поток данных
                 */

                if (bytes[0] != 0.toByte()) {
                    // Counts non-zero bytes across all 512, so "OK" read into the cleared buffer
                    // gives length 2 and copies indexes 0 and 1; the data must hold no zero bytes
                    // for this count to equal its length.
                    for (b in bytes) {
                        if (b != 0.toByte())
                            receivedLength++
                    }
                    val responseBytes = bytes.copyOfRange(0, receivedLength)
                    resp = String(responseBytes, Charset.forName("Cp1251"))
                    Log.i(TAG, "$resp receiived")
                    log.info("socket received: $resp")
                    outblock(resp)
                    // Clears the buffer for the next read; otherwise old bytes would be counted
                    // again.
                    bytes.fill(0)
                }
                // Emitted after any data from the same pass.
                if (started == false) {
                    started = true
                    outblock(startedText)
                }
            }
        }
        Log.i(TAG, "receiver reading stopped")
        log.info("reading socket stopped")
    }
}
