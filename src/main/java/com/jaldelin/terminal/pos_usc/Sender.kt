/*
 * Writes request strings to the terminal connection. addStream wraps the socket's output stream in
 * a buffered writer, and send writes each string and flushes it at once, so nothing waits in the
 * buffer.
 */
package com.jaldelin.terminal.pos_usc

import android.util.Log

import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class Sender() {
    private lateinit var writer: BufferedWriter
    private val TAG = Sender::class.simpleName
    private val log: Logger = LoggerFactory.getLogger(Sender::class.java)

    /**
     * Must run before send, because an unset lateinit writer throws
     * UninitializedPropertyAccessException.
     */
    fun addStream(stream: OutputStream) {
        writer = BufferedWriter(OutputStreamWriter(stream))
        Log.i(TAG, "sender stream added")
    }


    suspend fun send(str: String) {
        log.info("socket write start: $str")
        writer.write(str)
        writer.flush()
        Log.i(TAG, str + " sent")
        log.info("socket write end: $str")
    }
}
