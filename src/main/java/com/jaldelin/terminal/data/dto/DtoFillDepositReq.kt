/*
 * Describes a deposit transaction and extends Req; transaction_type and transactionData have no
 * defaults, so every construction must supply them.
 */
package com.jaldelin.terminal.data.dto

import java.util.Date

data class DtoFillDepositReq(
    var clientId: String = "",
    var checkNumber: String = "",
    var summ: Double = 0.0,
    var depositId: String = "",
    var transaction_type: Int,
    var transactionData: Date,
    var transactionId: String? = null,
    val orgId: String? = ""
): Req()
