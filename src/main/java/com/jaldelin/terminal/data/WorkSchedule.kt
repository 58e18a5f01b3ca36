/*
 * Holds a work period's start and end dates, a duty flag defaulting to false and a duration
 * defaulting to 1.
 */
package com.jaldelin.terminal.data

import java.util.Date

data class WorkSchedule (
    val workStartdate: Date,
    val workEnddate: Date,
    val workDuty: Boolean = false,
    val workDuration: Int = 1
)
