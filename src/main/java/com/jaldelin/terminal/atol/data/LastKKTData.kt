package com.jaldelin.terminal.atol.data

/**
 * Shift and receipt counters are Long; kktNUmber is kept as text.
 */
data class LastKKTData(
    val shiftNumber: Long,
    val kktNUmber: String,
    val shiftReceiptNumber: Long
)
