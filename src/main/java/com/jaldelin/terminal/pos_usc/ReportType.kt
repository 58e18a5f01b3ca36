/*
 * Pairs each report kind with its one-character code string.
 */
package com.jaldelin.terminal.pos_usc

enum class ReportType (val type: String){
    Short ("2"),
    Full("3")
}
