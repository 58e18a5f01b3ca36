/*
 * Holds a room's name and id, both nullable, and implements Parcelable by hand so a room can be
 * passed through an Android Parcel.
 */
package com.jaldelin.terminal.data

import android.os.Parcel
import android.os.Parcelable

data class AppointmentRoom(
    var roomName: String? = null,
    var roomId: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentRoom> = object : Parcelable.Creator<AppointmentRoom> {
            override fun createFromParcel(parcel: Parcel): AppointmentRoom = AppointmentRoom(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<AppointmentRoom?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Writes roomName before roomId; createFromParcel reads them back in that same order, so any
     * change to one side must be mirrored in the other.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.roomName)
        out.writeString(this.roomId)
    }
}
