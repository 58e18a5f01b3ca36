/*
 * Describes one named bonus account of a client and its current balance.
 */
package com.jaldelin.terminal.data

data class UserBonus(
    var bonusId: String = "",
    var bonusName: String = "",
    var bonusBalance: Double = 0.0
)
