/*
 * One dated stage with a sum, description and a step defaulting to 1.
 */
package com.jaldelin.terminal.data

import java.util.Date

data class InstallmentStage (
    val stageStep: Int = 1,
    val stageDate: Date,
    val stageSumm: Double,
    val stageDescription: String = ""
)
