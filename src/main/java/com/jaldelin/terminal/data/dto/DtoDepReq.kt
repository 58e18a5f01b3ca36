/*
 * Extends Req with optional department and service identifiers, both null by default.
 */
package com.jaldelin.terminal.data.dto

data class DtoDepReq(
    var departmentId: String? = null,
    var serviceId: String? = null
): Req()
