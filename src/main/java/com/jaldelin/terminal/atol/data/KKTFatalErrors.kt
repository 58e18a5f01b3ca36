/*
 * Holds fifteen nullable fault flags, each defaulting to null, so a caller can set only the flags
 * it knows and null stays distinct from false. As a data class, copy() can change one flag and
 * keep the rest.
 */
package com.jaldelin.terminal.atol.data

data class KKTFatalErrors(
    val noSerialNumber: Boolean? = null,
    val rtcFault: Boolean? = null,
    val settingsFault: Boolean? = null,
    val counterFault: Boolean? = null,
    val userMemoryFault: Boolean? = null,
    val serviceCountersFault: Boolean? = null,
    val attributesFault: Boolean? = null,
    val fnFault: Boolean? = null,
    val invalidFN: Boolean? = null,
    val hardFault: Boolean? = null,
    val memoryManagerFault: Boolean? = null,
    val scriptFault: Boolean? = null,
    val waitForReboot: Boolean? = null,
    val universalCountersFault: Boolean? = null,
    val commoditiesTableFault: Boolean? = null
)
