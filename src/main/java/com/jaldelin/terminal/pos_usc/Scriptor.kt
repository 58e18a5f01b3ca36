/*
 * Contract for a script: it holds state, delay and bill, and handles terminal data.
 */
package com.jaldelin.terminal.pos_usc

interface Scriptor {
    var state: ProcState
    var delayBefore: Long
    var bill32: String?

    fun processData(text: String)
    fun processState()
    fun initState(state: ProcState)
}
