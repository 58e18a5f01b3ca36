/*
 * Holds one product or service record: price, VAT rate, group, status, sale, activation and end
 * dates, remaining day, service, frozen-day and guest-visit counters, and service booking
 * settings. It is Parcelable, so Android can pass it in a Parcel. writeToParcel writes the fields
 * in a fixed order. The Parcel constructor reads them back in that same order, and CREATOR calls
 * that constructor to rebuild a Product.
 */
package com.jaldelin.terminal.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Product (
    var productName: String? = null,
    var productId: String? = "",
    var productDescription: String? = null,
    var productType: String? = null,
    var productPrice: Double = 0.0,
    var productVatrate: Int = -1,
    val productGroupId: String? = null,
    var productGroupName: String? = null,
    var productStatus: String? = null, // ProductStatus
    var productDatesale: Date? = null,
    var productDateactivation: Date? = null,
    var productDateend: Date? = null,
    var productDaysleft: Int = 0,
    var productServicesleft: Int = 0,
    var productDaysfrozenleft: Int = 0,
    var productGuestvisitleft: Int = 0,
    var orgId: String = "",
    val productServiceid: String? = null,
    var productServiceisgroup: Boolean = false,
    var productServiceduration: Int = 60, // в минутах
    var productServiceroom: AppointmentRoom? = null
): Parcelable {
    /**
     * Reads must follow the exact order and types in writeToParcel, because any change on one side
     * shifts every later field. The orgId read uses !!, so a null string in that slot throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        // room is preceded by a presence flag: 0 = null, otherwise the room follows
        if (parcel.readInt() == 0) null else AppointmentRoom.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productId)
        parcel.writeString(productDescription)
        parcel.writeString(productType)
        parcel.writeDouble(productPrice)
        parcel.writeInt(productVatrate)
        parcel.writeString(productGroupId)
        parcel.writeString(productGroupName)
        parcel.writeString(productStatus)
        // The dates are written as Serializable so null can pass through; the constructor casts
        // them back to Date?.
        parcel.writeSerializable(productDatesale)
        parcel.writeSerializable(productDateactivation)
        parcel.writeSerializable(productDateend)
        parcel.writeInt(productDaysleft)
        parcel.writeInt(productServicesleft)
        parcel.writeInt(productDaysfrozenleft)
        parcel.writeInt(productGuestvisitleft)
        parcel.writeString(orgId)
        parcel.writeString(productServiceid)
        // The Boolean goes out as 1 or 0 because the constructor reads it as readInt() != 0.
        parcel.writeInt(if (productServiceisgroup) 1 else 0)
        parcel.writeInt(productServiceduration)
        // The local copy lets Kotlin smart-cast the mutable property to non-null before calling
        // room.writeToParcel.
        val room = productServiceroom
        if (room == null) {
            // A 0 flag tells the constructor that no room data follows.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            room.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }
        /**
         * Gives an array of nulls of the requested size for Parcelable array creation.
         */
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }


}
