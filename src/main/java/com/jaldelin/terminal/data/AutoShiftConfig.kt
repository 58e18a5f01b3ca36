/*
 * Pairs an org id with an hour and minute; only minute has no default.
 */
package com.jaldelin.terminal.data

data class AutoShiftConfig(
    val orgId: String = "",
    val hour: Int = 0,
    val minute: Int,
    var taskId: String? = null
)
