/*
 * Carries one installment's date, sum, paid amount and counter, and implements Parcelable so
 * instances can travel through a Parcel.
 */
package com.jaldelin.terminal.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Installment(
    val installmentDate: Date = Date(),
    val installmentSumm: Float = 0f,
    val installmentPaid: Double = 0.0,
    var num: Int = 0
): Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side scrambles
     * the values read back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Date,
        parcel.readFloat(),
        parcel.readDouble(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(installmentDate)
        parcel.writeFloat(installmentSumm)
        parcel.writeDouble(installmentPaid)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR lets the Parcelable machinery rebuild instances through the
     * parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Installment> {
        override fun createFromParcel(parcel: Parcel): Installment {
            return Installment(parcel)
        }

        override fun newArray(size: Int): Array<Installment?> {
            return arrayOfNulls(size)
        }
    }
}
