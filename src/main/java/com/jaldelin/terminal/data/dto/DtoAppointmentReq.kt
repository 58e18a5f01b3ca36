/*
 * Request pairing an appointment id with a client id; both default to empty strings.
 */
package com.jaldelin.terminal.data.dto

data class DtoAppointmentReq(
    var appointmentId: String = "",
    var clientId: String = ""
) : Req()
