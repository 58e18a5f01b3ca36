/*
 * Extends Req with client, service and organization identifiers and a summ amount, all of them
 * defaulted.
 */
package com.jaldelin.terminal.data.dto

data class DtoCreditReq(
    val clientId: String = "",
    val serviceId: String = "",
    val summ: Double = 0.0,
    val orgId: String = ""
): Req()
