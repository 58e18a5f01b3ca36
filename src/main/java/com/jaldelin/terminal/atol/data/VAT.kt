/*
 * VAT rates carrying fptrVal codes, plus a lookup from a percent value.
 */
package com.jaldelin.terminal.atol.data

enum class VAT(val fptrVal: Int) {
    VAT_10(2),      // 10%
    VAT_110(4),     // расчтетный 10
    VAT_0(5),       // 0%
    VAT_NO(6),      // Без НДС
    VAT_20(7),      // 20%
    VAT_120(8);     // расчетный 20

    companion object {
        /**
         * Only an exact 20.0, 10.0 or 0.0 matches a rate; null or 18.0 gives VAT_NO.
         */
        fun getVAT(tax: Double?) = when (tax) {
            20.0 -> VAT_20
            10.0 -> VAT_10
            0.0 -> VAT_0
            else -> VAT_NO
        }
    }
}
