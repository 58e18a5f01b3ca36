/*
 * Holds one client's profile and the cards, deposits, bonuses, products and debts tied to it, as a
 * mutable value object.
 */
package com.jaldelin.terminal.data

import java.util.Date

/**
 * Every parameter has a default, so User() builds an empty record whose list fields stay null
 * until set.
 */
data class User(
    var clientId: String = "",
    var clubId: String = "",
    var clientName: String = "",
    var clientPatronymic: String = "",
    var clientLastname: String = "",
    var clientBirthday: Date? = null,
    var clientEmail: String = "",
    var clientPhone: String = "",
    var clientSex: String = "",
    var clientPhoto: String? = null,
    var clientStatus: String = "",
    var clientCards: List<UserCard>? = null,
    var clientDepositlist: MutableList<UserDeposit>? = null,
    var clientBonuslist: List<UserBonus>? = null,
    var clientProducts: List<Product>? = null,
    var clientDebts: MutableList<Debt>? = null
)
