/*
 * Pairs a card's identifier with its number, as listed on a client.
 */
package com.jaldelin.terminal.data

data class UserCard(
    var cardId: String = "",
    var cardNumber: String = ""
)
