/*
 * Settlement methods, from full prepayment through credit repayment, each pairing an integer code
 * from 1 to 7 with a Russian label.
 */
package com.jaldelin.terminal.atol.data

enum class PriznakSposobaRascheta(val data: Int, val strData: String) {
    PREPAID_100(1, "ПРЕДОПЛАТА 100%"),
    PREPAID(2, "ПРЕДОПЛАТА"),
    AVANS(3, "АВАНС"),
    FULL_PAYMENT(4, "ПОЛНЫЙ РАСЧЕТ"),
    PAY_WITH_CREDIT(5, "ЧАСТИЧНЫЙ РАСЧЕТ И КРЕДИТ"),
    CREDIT(6, "ПЕРЕДАЧА В КРЕДИТ"),
    PAY_CREDIT(7, "ОПЛАТА КРЕДИТА")
}
