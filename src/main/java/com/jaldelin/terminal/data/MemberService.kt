/*
 * Describes a service's name, id, type, counts, group flag and optional room; duration defaults to
 * 60.
 */
package com.jaldelin.terminal.data

data class MemberService (
    val serviceName: String = "",
    val serviceId: String = "",
    val serviceType: String = "",
    val serviceCount: Int = 0,
    val serviceTotal: Int = 0,
    val serviceIsgroup: Boolean = false,
    val serviceDuration: Int = 60,
    val serviceRoom: AppointmentRoom? = null
)
