/*
 * Holds a specialist's profile and contact details plus an optional position, parcelled by hand.
 * Every other field is a nullable String written with writeString, which stores null itself, so
 * only specialistPosition needs a presence flag. Creator reads the nine strings and then the
 * flagged position in the same order that writeToParcel wrote them.
 */
package com.jaldelin.terminal.data

import android.os.Parcel
import android.os.Parcelable

data class Spec(
    var specialistId: String? = "",
    var specialistFio: String? = null,
    var specialistName: String? = null,
    var specialistLastname: String? = null,
    var specialistPatronymic: String? = null,
    var specialistDescription: String? = null,
    var specialistPhone: String? = null,
    var specialistEmail: String? = null,
    var specialistPhoto: String? = null,
    var specialistPosition: SpecPos? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(specialistId)
        parcel.writeString(specialistFio)
        parcel.writeString(specialistName)
        parcel.writeString(specialistLastname)
        parcel.writeString(specialistPatronymic)
        parcel.writeString(specialistDescription)
        parcel.writeString(specialistPhone)
        parcel.writeString(specialistEmail)
        parcel.writeString(specialistPhoto)
        // The position is written inline after an int flag: 0 for null, otherwise 1 followed by
        // the position's own fields.
        if (specialistPosition == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            specialistPosition!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Spec> {
        override fun createFromParcel(parcel: Parcel): Spec {
            // The position is rebuilt with the Creator that kotlinx.parcelize's parcelableCreator
            // finds for SpecPos, so SpecPos must read exactly what its writeToParcel writes.
            return Spec(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<SpecPos>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Spec?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Spec> = Creator()
    }
}
