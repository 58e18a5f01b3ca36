/*
 * Callbacks carrying an operation's receipt text and outcome, plus progress notices.
 */
package com.jaldelin.terminal.pos

interface PosListener {
    fun onSuccess(printData: String, text: String, opcode: PosOperation)
    fun onFail(printData: String, text: String?, opcode: PosOperation)
    fun onProgress(state: String)
}
