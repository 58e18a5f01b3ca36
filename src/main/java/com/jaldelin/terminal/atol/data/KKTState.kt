/*
 * Immutable snapshot of shift state, paper and printer fault flags, a blocked flag, and line
 * length in two units.
 */
package com.jaldelin.terminal.atol.data

data class KKTState(
    val shiftState: ShiftStateEnum?,
    val isPaperPresent: Boolean,
    val isPaperNearEnd: Boolean,
    val isPrinterConnectionLost: Boolean,
    val isPrinterError: Boolean,
    val isCutError: Boolean,
    val isPrinterOverheat: Boolean,
    val isDeviceBlocked: Boolean,
    val lineLength: Long,
    val lineLengthPix: Long
)
