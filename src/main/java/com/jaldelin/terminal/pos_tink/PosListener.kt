/*
 * Receives progress text and final results of terminal operations, each result tagged with its
 * operation.
 */
package com.jaldelin.terminal.pos_tink

interface PosListener {
    fun onProgress(state: String)
    fun onSuccess(
                printData: String?,
                text: String?,
                opcode: PosOperation)
    fun onFail(printData: String?,
               text: String?,
               opcode: PosOperation)

}
