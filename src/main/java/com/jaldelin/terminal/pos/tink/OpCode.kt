/*
 * Numeric operation codes this terminal driver writes into request parameters.
 */
package com.jaldelin.terminal.pos.tink

enum class OpCode(val code: Int) {
    Sale(0x01),
    Reject(0x35),
    Search(0x16),
    Inkasso(0x3b),
    ReportShort(0x14),
    ReportFull(0x15),
    UserCode(0x3f),

}
