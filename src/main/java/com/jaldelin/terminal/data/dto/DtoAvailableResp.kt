/*
 * Response giving an available sum for a transaction type and account, defaulting to 0, an empty
 * string and 0.0.
 */
package com.jaldelin.terminal.data.dto

data class DtoAvailableResp(
    val transactionType:Int=0,
    val accountId: String="",
    val transactionAvailablesumm:Double=0.0
)
