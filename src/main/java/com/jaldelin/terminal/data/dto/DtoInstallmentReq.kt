/*
 * Request holding only a sum, which defaults to 0.0, beside the inherited Req fields.
 */
package com.jaldelin.terminal.data.dto

data class DtoInstallmentReq(
        var summ: Double = 0.0,
        ) : Req() {
}
