/*
 * Describes a bookable appointment with its capacity, free slots, status flags, and linked
 * service, room, specialist and department.
 */
package com.jaldelin.terminal.data

import java.util.Date

/**
 * appointmentDepartment has no default and is not nullable, so every construction must pass a
 * Department, while all other properties may be omitted.
 */
data class Appointment(
    var appointmentId :String = "",
    var appointmentCapacity :Int = 0 ,
    var appointmentAvailableslots :Int = 0 ,
    var appointmentStartdate: Date? = null,
    var appointmentEnddate: Date? = null,
    var appointmentDuration :Int = 0 ,
    var appointmentCompleted :Boolean = false,
    var appointmentCommercial : Boolean = false,
    var appointmentClientrecorded : Boolean = false,
    var appointmentService :Service? = null,
    var appointmentRoom :AppointmentRoom? = null,
    var appointmentSpecialist :AppointmentSpec? = null,
    var appointmentDepartment : Department
)
