/*
 * Receipt kinds, each carrying an fptrVal code: 1 for Sell, 2 for Return.
 */
package com.jaldelin.terminal.atol.data

enum class ReceiptTypeEnum(val fptrVal: Int) {
    Sell(1),
    Return(2)
}
