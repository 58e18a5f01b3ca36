/*
 * Common contract for a payment terminal at an address and port: each operation starts work, and
 * results come back through the listener.
 */
package com.jaldelin.terminal.pos

abstract class Pos(val ip: String, val port: Int, val terminalId: String, val listener: PosListener) {
    abstract fun sale(sum: Double)
    abstract fun reversal(sum: Double, transactId: String? = null)
    abstract fun inkasso()
    abstract fun search(billNum: String? = null)
    abstract fun shortReport()
    abstract fun fullReport()
    abstract fun stop()
}
