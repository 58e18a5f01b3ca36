/*
 * Mutable record tying a bonus id and a service id to a Double amount held in summ.
 */
package com.jaldelin.terminal.data

data class TransactionBonus(
    var bonusId: String,
    var serviceId: String,
    var summ: Double
)
