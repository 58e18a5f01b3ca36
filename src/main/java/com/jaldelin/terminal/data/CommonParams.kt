/*
 * Mutable holder for the cashier's name, empty by default.
 */
package com.jaldelin.terminal.data

data class CommonParams(
    var cashier: String = ""
)
