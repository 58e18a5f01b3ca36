/*
 * Holds one payment transaction record: check number, sum, numeric type, date and optional
 * transaction, deposit and bonus ids, each with defaults.
 */
package com.jaldelin.terminal.data.dto

import java.util.Date

data class Transaction(
        var checkNumber: String = "",
        val transactionSumm: Double = 0.0,
        var transaction_type: Int = 0,
        var transactionData: Date = Date(),
        var transactionId: String? = null,
        var depositId: String? = null,
        val bonusId: String? = null)
