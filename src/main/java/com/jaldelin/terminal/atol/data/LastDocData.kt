/*
 * Immutable record of a document number, with fiscal sign and date both optional.
 */
package com.jaldelin.terminal.atol.data

import java.util.Date

data class LastDocData(
    val fdNumber: Long,
    val fiscalSign: String?,
    val date: Date?
)
