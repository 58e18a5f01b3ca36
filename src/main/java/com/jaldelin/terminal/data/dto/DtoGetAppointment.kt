/*
 * Request filter for appointments by start and end date and by client, specialist or service id;
 * unset fields stay null.
 */
package com.jaldelin.terminal.data.dto

import java.util.Date

data class DtoGetAppointment(
    var startdate: Date? = null,
    var enddate: Date? = null,
    var clientId: String? = null,
    var specialistId: String? = null,
    var serviceId: String? = null
) : Req()
