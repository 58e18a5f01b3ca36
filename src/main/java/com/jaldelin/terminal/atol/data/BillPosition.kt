/*
 * Holds one bill line (service, title, price, amount, VAT rate, discount, organisation and ppr)
 * and implements Android's Parcelable so the line can be written to and rebuilt from a Parcel.
 * writeToParcel and createFromParcel must use the same field order, because a Parcel is read back
 * strictly in sequence. Both enum fields are stored by their name.
 */
package com.jaldelin.terminal.atol.data

import android.os.Parcel
import android.os.Parcelable

data class BillPosition(
    val serviceId: String,
    val title: String,
    var price: Double,
    val amount: Double,
    val vatrate: VAT,
    var discount: Double,
    val orgId: String,
    var ppr: PriznakPredmetaRascheta
) : Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(title)
        parcel.writeDouble(price)
        parcel.writeDouble(amount)
        parcel.writeString(vatrate.name)
        parcel.writeDouble(discount)
        parcel.writeString(orgId)
        parcel.writeString(ppr.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BillPosition> {
        /**
         * Reads fields in write order. A null string fails at !!, and an unknown enum name makes
         * valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): BillPosition {
            return BillPosition(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                VAT.valueOf(parcel.readString()!!),
                parcel.readDouble(),
                parcel.readString()!!,
                PriznakPredmetaRascheta.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<BillPosition?> {
            return arrayOfNulls(size)
        }
    }
}
