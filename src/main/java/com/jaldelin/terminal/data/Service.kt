/*
 * Carries a service record between Android components through hand-written Parcelable code: ids,
 * price, VAT fields, duration, room, category, flags and totals. writeToParcel emits the fields in
 * a fixed order, and Creator.createFromParcel reads them back in exactly that order, so the two
 * must always be edited together. Nullable numbers, booleans and the nested category are preceded
 * by an int presence flag, while strings rely on Parcel's own null handling. The copy extension
 * builds a fresh instance from every constructor field.
 */
package com.jaldelin.terminal.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Only serviceId is non-null, and several fields are var and can change after construction; as a
 * plain open class rather than a data class, equality is by reference, not by field values.
 */
open class Service (
    val serviceId: String,
    val serviceName: String? = null,
    val serviceDescription: String? = null,
    val servicePrice: Double? = null,
    val serviceType: String? = null,
    val serviceVatrate: Int? = null,
    var serviceDuration: Int? = null,
    var specialistId: String? = null,
    var orgId: String? = null,
    val pricetypeId: String? = null,
    val category: ServiceCategory? = null,
    val serviceColor: String? = null,
    var serviceRoom: String? = null,
    val isGroup: Boolean? = null,
    var bought: Boolean? = null,
    val productId: String? = null,
    var serviceNumber: Double? = null,
    var serviceVatsumm: Double? = null,
    var serviceTotal: Double? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(serviceName)
        parcel.writeString(serviceDescription)
        // Presence flag: null writes only int 0, otherwise 1 and then the value, e.g. servicePrice
        // 12.5 writes 1 then 12.5, and the reader skips readDouble when it sees 0.
        if (servicePrice == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(servicePrice!!)
        }
        parcel.writeString(serviceType)
        if (serviceVatrate == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(serviceVatrate!!)
        }
        if (serviceDuration == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(serviceDuration!!)
        }
        parcel.writeString(specialistId)
        parcel.writeString(orgId)
        parcel.writeString(pricetypeId)
        if (category == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The category writes its own two strings inline at this position, and they are read
            // back through ServiceCategory.CREATOR.
            category!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(serviceColor)
        parcel.writeString(serviceRoom)
        if (isGroup == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // Booleans take two ints: null is 0, true is 1,1 and false is 1,0, so all three states
            // survive the round trip.
            parcel.writeInt(if (isGroup!!) 1 else 0)
        }
        if (bought == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (bought!!) 1 else 0)
        }
        parcel.writeString(productId)
        if (serviceNumber == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(serviceNumber!!)
        }
        if (serviceVatsumm == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(serviceVatsumm!!)
        }
        if (serviceTotal == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(serviceTotal!!)
        }
    }

    /**
     * 0 means no file descriptors or other special objects are flagged in this parcel's contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Service> {
        // Read order mirrors writeToParcel; nullable values carry a presence flag
        override fun createFromParcel(parcel: Parcel): Service {
            // serviceId is asserted non-null with !!, which holds for parcels from writeToParcel
            // because serviceId can never be null; a parcel with any other layout throws or
            // misreads.
            return Service(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ServiceCategory.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Service> = Creator()
    }
}

/**
 * Shallow copy: the new instance shares the same ServiceCategory object, but reassigning its var
 * fields later leaves the original untouched.
 */
fun Service.copy() = Service(
    serviceId = this.serviceId,
    serviceName = this.serviceName,
    serviceDescription = this.serviceDescription,
    servicePrice = this.servicePrice,
    serviceType = this.serviceType,
    serviceVatrate = this.serviceVatrate,
    serviceDuration = this.serviceDuration,
    specialistId = this.specialistId,
    orgId = this.orgId,
    pricetypeId = this.pricetypeId,
    category = this.category,
    serviceColor = this.serviceColor,
    serviceRoom = this.serviceRoom,
    isGroup = this.isGroup,
    bought = this.bought,
    productId = this.productId,
    serviceNumber = this.serviceNumber,
    serviceVatsumm = this.serviceVatsumm,
    serviceTotal = this.serviceTotal
)
