/*
 * Request pairing a client id with services to buy, transactions and bonus entries, all lists
 * empty by default.
 */
package com.jaldelin.terminal.data.dto

import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.TransactionBonus

/**
 * Optional buy, plan and organisation ids stay null unless given; only buylist can be reassigned
 * after construction.
 */
data class DtoBuyPayReq(
    val clientId: String = "",
    var buylist: List<Service> = arrayListOf(),
    val transactionlist: List<Transaction> = arrayListOf(),
    val bonusList: List<TransactionBonus> = emptyList(),
    val buyId: String? = null,
    val planId: String? = null,
    val orgId: String? = null
) : Req()
