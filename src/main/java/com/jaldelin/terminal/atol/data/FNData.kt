/*
 * Pairs an fnNumber with a kktRegNumber, and equality compares both strings.
 */
package com.jaldelin.terminal.atol.data

data class FNData(
    val fnNumber: String,
    val kktRegNumber: String
)
