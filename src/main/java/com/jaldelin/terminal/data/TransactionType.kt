/*
 * Enumerates transaction kinds, each carrying a distinct Int value from 1 to 4.
 */
package com.jaldelin.terminal.data

enum class TransactionType(val value: Int) {
    CARD (1),
    MONEY(2),
    DEPOSIT(3),
    BONUS(4)
}
