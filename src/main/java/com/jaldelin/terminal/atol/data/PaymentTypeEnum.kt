/*
 * Payment kinds, each pairing an integer code from 0 to 3 with a Russian display label.
 */
package com.jaldelin.terminal.atol.data

enum class PaymentTypeEnum(val data: Int, val strData: String) {
    PT_CASH(0, "Наличными"),
    PT_ELECTRONICALLY(1, "Безналичными"),
    PT_PREPAID(2, "Аванс"),
    PT_CREDIT(3, "Кредит")
}
