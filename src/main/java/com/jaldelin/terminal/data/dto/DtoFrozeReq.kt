/*
 * Extends Req with required client and product identifiers; the freezing dates and day count
 * default to null.
 */
package com.jaldelin.terminal.data.dto

import java.util.Date

data class DtoFrozeReq(
    val clientId: String,
    val productId: String,
    val freezingData: Date? = null,
    val freezingDays: Int? = null,
    val defrostData: Date? = null
): Req()
