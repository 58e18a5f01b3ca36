/*
 * Time span with fixed start and end dates and mutable enabled and selected flags, both false by
 * default.
 */
package com.jaldelin.terminal.data

import java.util.Date

data class TimeSlot(
    val startDate: Date,
    val endDate: Date,
    var enabled: Boolean = false,
    var selected: Boolean = false
)
