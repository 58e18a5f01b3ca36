/*
 * Opens a TCP connection, gives its output and input streams to the Sender and Receiver, and
 * closes it on request. startSocket must run before sending or reading; the Socket constructor
 * blocks while connecting, and its errors pass to the caller.
 */
package com.jaldelin.terminal.pos.ucs

import android.util.Log

import java.net.Socket

import org.slf4j.LoggerFactory

class SocketClient(private val ip: String, private val port: Int, private val sender: Sender,
                   private val receiver: Receiver) {
    private val TAG = SocketClient::class.simpleName

    private var socket: Socket? = null
    private val log = LoggerFactory.getLogger(SocketClient::class.java)

    suspend fun stopSocket() {
        try {
            // Close errors are logged, not rethrown; closing the socket also closes both of its
            // streams.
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

    suspend fun startSocket() {
        socket = Socket(ip, port)
        sender.addStream(socket!!.getOutputStream())
        receiver.addStream(socket!!.getInputStream())
        log.info("socket open")
    }

    /**
     * True before startSocket as well as after closing.
     */
    fun isClosed(): Boolean = socket?.isClosed?:true
}
