/*
 * Holds a specialist's name, id and photo as nullable strings, all null by default.
 */
package com.jaldelin.terminal.data

data class AppointmentSpec(
    var specialistFio: String? = null,
    var specialistId: String? = null,
    var specialistPhoto: String? = null
)
