/*
 * Response holding a buy id, a transaction id and a list of pay ids, each nullable and null by
 * default.
 */
package com.jaldelin.terminal.data.dto

data class DtoBuyResp(
    var buyId: String? = null,
    var transactionId: String? = null,
    var payId: List<String>? = null
)
