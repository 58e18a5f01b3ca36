/*
 * Atol failure kinds, each mapped to a distinct numeric code (1000 to 1011) that error handlers
 * receive.
 */
package com.jaldelin.terminal.atol

enum class AtolExceptionEnum(val data: Int) {
    RECEIPT_NOT_OPEN(1000), POS_NOT_REGISTERED(1001), PAY_NOT_APPLIED(1002), RECEIPT_NOT_CLOSED(1003),
    ATOL_NOT_OPENED(1004), ATOL_NO_RESPONSE(1005),
    SHIFT_CLOSED(1006), SHIFT_EXPIRED(1007),
    ATOL_BLOCKED(1008),
    ATOL_CLOSE_ERR(1009),
    ATOL_WRONG_ORG(1010),
    ATOL_UNKNOWN(1011)
}
