/*
 * Gives each operation its numeric terminal code; Search and report codes are sent as sub-modes of
 * UserCode.
 */
package com.jaldelin.terminal.pos_tink

enum class PosOperation(val code: Int) {
    Sale(1), Reject(53), Search(22), Inkasso(59), ReportShort(20), ReportFull(21), UserCode(63)
}
