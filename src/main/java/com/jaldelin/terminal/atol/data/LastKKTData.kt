package com.jaldelin.terminal.atol.data

/**
 * Shift and receipt counters are Long; kktNumber is kept as text.
 */
data class LastKKTData(
    val shiftNumber: Long,
    val kktNumber: String,
    val shiftReceiptNumber: Long
)
