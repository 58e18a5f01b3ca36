/*
 * Parcelable holder for a campaign's id, name, description and photo, each nullable and defaulting
 * to empty.
 */
package com.jaldelin.terminal.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Campaign(var campaignId:String? ="",
                    var campaignName:String?="",
                    var campaignDescription:String?="",
                    var campaignPhoto:String?="") : Parcelable
