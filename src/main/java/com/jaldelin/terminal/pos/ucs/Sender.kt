/*
 * Writes text commands to a socket output stream. addStream must be called before send, otherwise
 * the lateinit writer throws.
 */
package com.jaldelin.terminal.pos.ucs

import android.util.Log

import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter

import org.slf4j.LoggerFactory

class Sender {
    private val TAG = Sender::class.simpleName

    private lateinit var writer: BufferedWriter
    private val log = LoggerFactory.getLogger(Sender::class.java)

    fun addStream(stream: OutputStream) {
        // OutputStreamWriter without a charset encodes with the platform default, while Receiver
        // decodes Cp1251.
        writer = BufferedWriter(OutputStreamWriter(stream))
        Log.i(TAG, "sender stream added")
    }

    suspend fun send(str: String) {
        log.info("socket write start: $str")
        writer.write(str)
        // Flushing sends each command at once instead of waiting for the buffer to fill.
        writer.flush()
        Log.i(TAG, "$str sent")
        log.info("socket write end: $str")
    }
}
