/*
 * Immutable record of one membership product, where text fields and dates are optional and default
 * to null and day and guest-visit counters default to zero; only the service list is required and
 * can be reassigned.
 */
package com.jaldelin.terminal.data

import java.util.Date

data class Membership(
    val productName: String? = null,
    val productId: String? = null,
    val productService: String? = null,
    val productType: String? = null,
    val productServiceId: String? = null,
    val productStatus: String? = null,
    val productDateactivation: Date? = null,
    val productDateend: Date? = null,
    val productDaysleft: Int = 0,
    val productDaysfrozenleft: Int = 0,
    val productDaysfrozentotal: Int = 0,
    val productGuestvisitleft: Int = 0,
    val productDaysfrozenmin: Int = 0,
    val productGuestvisittotal: Int = 0,
    var productServicelist: List<MemberService>
)
