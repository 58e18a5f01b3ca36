/*
 * Holds a category id and name; the SerializedName keys let Gson fill them from category_id and
 * category_name JSON fields. It parcels as two strings in order, read back with !!, so a parcel
 * holding null for either throws. Service embeds it through writeToParcel and
 * ServiceCategory.CREATOR.
 */
package com.jaldelin.terminal.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ServiceCategory(
    @SerializedName("category_id")
    val id: String,
    @SerializedName("category_name")
    val name: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ServiceCategory> {
        override fun createFromParcel(parcel: Parcel): ServiceCategory {
            return ServiceCategory(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ServiceCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceCategory> = Creator()
    }
}
