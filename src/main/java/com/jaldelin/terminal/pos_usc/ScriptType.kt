/*
 * Names the two ways a script runs: automatic sale or manual.
 */
package com.jaldelin.terminal.pos_usc

enum class ScriptType {
    AutoSale, Manual
}
