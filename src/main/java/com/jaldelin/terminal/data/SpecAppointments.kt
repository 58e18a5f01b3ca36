/*
 * Mutable holder pairing an appointment list with a work-schedule list, both empty by default.
 */
package com.jaldelin.terminal.data

data class SpecAppointments(
    var appointments : List<Appointment> = emptyList(),
    var workSchedule : List<WorkSchedule> = emptyList()
)
