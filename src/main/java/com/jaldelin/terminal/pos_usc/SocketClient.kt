/*
 * Opens and closes the TCP connection to the terminal at ip and port. On start, the socket's
 * output stream goes to sender and its input stream to receiver. stopSocket closes only a socket
 * that is open, and it logs any failure on close instead of throwing.
 */
package com.jaldelin.terminal.pos_usc

import android.util.Log

import java.net.Socket

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SocketClient(
    private val ip: String,
    private val port: Int,
    private val sender: Sender,
    private val receiver: Receiver
) {
    private var socket: Socket? = null
    private val log: Logger = LoggerFactory.getLogger(SocketClient::class.java)
    private val TAG: String? = SocketClient::class.simpleName

    suspend fun stopSocket() {
        try {
            if (!isClosed()) {
                socket?.close()
                log.info("socket closed normally")
            }
        } catch (e: Exception) {
            Log.e(TAG, e.stackTraceToString())
            log.info("socket error when close")
            log.info(e.stackTraceToString())
        }

    }

    /**
     * The Socket constructor blocks until connected and throws if the connection fails. In that
     * case neither stream is handed over.
     */
    suspend fun startSocket() {
        socket = Socket(ip, port)
        sender.addStream(socket!!.getOutputStream())
        receiver.addStream(socket!!.getInputStream())
        log.info("socket open")
    }

    /**
     * A client that was never started counts as closed, so stopSocket does nothing for it.
     */
    fun isClosed(): Boolean {
        return when {
            (socket == null) -> {
                true
            }
            (!socket!!.isClosed) -> {
                false
            }
            else -> {
                true
            }
        }
    }
}
