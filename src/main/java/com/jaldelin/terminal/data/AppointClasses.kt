/*
 * Describes one appointment as mutable fields that callers can fill in after construction.
 */
package com.jaldelin.terminal.data

import java.util.Date

/**
 * Every property has a default, so AppointClasses() builds an empty entry, and clientArrival stays
 * null until it is set.
 */
data class AppointClasses(
    var appointmentId :String? = null,
    var appointmentType :String?= null,
    var appointmentStartdate: Date? = null,
    var appointmentEnddate: Date? = null,
    var appointmentDuration :Int = 0,
    var appointmentService :Service? = null,
    var appointmentRoom :AppointmentRoom? = null,
    var appointmentSpecialist :AppointmentSpec? = null,
    var headerDate :Date? = null,
    var clientArrival : Boolean? = null
)
