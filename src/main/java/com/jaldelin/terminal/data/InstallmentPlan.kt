/*
 * Groups a plan's id, name, stage count and list of stages.
 */
package com.jaldelin.terminal.data

data class InstallmentPlan (
    val planId: String = "",
    val planName: String = "",
    val planStages: Int = 0,
    val stageList: List<InstallmentStage>
)
