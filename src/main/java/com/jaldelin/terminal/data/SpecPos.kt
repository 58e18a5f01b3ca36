/*
 * Parcelable position record with a name and an id, both nullable and null by default; @Parcelize
 * generates the parceling code.
 */
package com.jaldelin.terminal.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpecPos(
    var positionName: String? = null,
    var positionId: String? = null
) : Parcelable
