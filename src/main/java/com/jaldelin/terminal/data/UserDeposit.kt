/*
 * Represents one client deposit that can travel in an Android Parcel: writeToParcel flattens the
 * four fields in order, and the nested Creator, published as CREATOR, reads them back.
 */
package com.jaldelin.terminal.data

import android.os.Parcel
import android.os.Parcelable

open class UserDeposit(
    var depositId: String = "",
    var depositName: String = "",
    var depositBalance: Double = 0.0,
    var depositMain: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(depositId)
        out.writeString(depositName)
        out.writeDouble(depositBalance)
        // The flag is written as an Int, 1 for true and 0 for false, and is read back as true for
        // any nonzero value.
        val bBytes = if (depositMain) 1 else 0
        out.writeInt(bBytes)
    }

    class Creator : Parcelable.Creator<UserDeposit> {
        override fun createFromParcel(parcel: Parcel): UserDeposit {
            // Reads follow the write order exactly: id, name, balance, flag.
            return UserDeposit(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserDeposit?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserDeposit> = Creator()
    }
}
