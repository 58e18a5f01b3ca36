/*
 * Pairs two bill outcomes with display labels.
 */
package com.jaldelin.terminal.equip

enum class MeqEnum(val value: String) {
    BillEscrow("Bill Escrow"),
    BillReject("Bill Reject"),
}
