/*
 * Four options, each a power-of-two code (1, 2, 4 or 8) with a Russian label.
 */
package com.jaldelin.terminal.atol.data

enum class SNOEnum(
    val data: Int,
    val strData: String,
) {
    OSN(1, "ОСН"),
    PRIHOD(2, "УСН Доход"),
    PRIHOD_RASHOD(4, "УСН Доход-Расход"),
    ENVD(8, "ЕНВД")
}
