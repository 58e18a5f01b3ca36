/*
 * Carries one payment's sums, bill positions, optional ids and deposits between Android components
 * as a Parcelable. It is built directly or from a PrepayModel plus positions. The parcel stores no
 * field names, so writeToParcel and Creator.createFromParcel must keep the same order.
 */
package com.jaldelin.terminal.data

import android.os.Parcel
import android.os.Parcelable

import com.jaldelin.terminal.atol.data.BillPosition
import com.jaldelin.terminal.ui.fragments.preparepay.model.PrepayModel

class Payment(
    val totalPaySum: Double,
    val discount: Double,
    val sumFromDeposit: Double,
    val paidSum: Double,
    val sumToPay: Double,
    val type: DebtOrService = DebtOrService.Service,
    val billPositions: MutableList<BillPosition> = mutableListOf(),
    var planId: String? = null,
    var debtBuyId: String? = null,
    var bonusId: String? = null,
    var deposits: List<UserDeposit>? = null
) : Parcelable {

    /**
     * Copies the five sums and type from the model, leaving planId, debtBuyId and bonusId null. It
     * then fills positions and deposits after the primary constructor runs.
     */
    constructor(m: PrepayModel, positions: List<BillPosition>) : this(
        m.totalPaySum,
        m.discount,
        m.sumFromDeposit,
        m.paidSum,
        m.sumToPay,
        m.type
    ) {
        // Added into this payment's own list, so later changes to positions do not reach it.
        billPositions.addAll(positions)
        deposits = m.deposits.map { UserDeposit(it.depositId, it.depositName, it.sum) }
    }

    /** Everything is covered now: totalPaySum equals sumToPay + discount + sumFromDeposit, in kopecks. */
    val paysInFull: Boolean
        get() = Math.round(totalPaySum * 100) == Math.round((sumToPay + discount + sumFromDeposit) * 100)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payment> = Creator()
    }

    class Creator : Parcelable.Creator<Payment> {
        override fun createFromParcel(parcel: Parcel): Payment {
            // Reads in writeToParcel's order: five doubles, type name, position count and
            // positions, three nullable strings, then the deposit flag; a missing type name
            // throws.
            return Payment(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                DebtOrService.valueOf(parcel.readString()!!),
                MutableList(parcel.readInt()) { BillPosition.CREATOR.createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // A leading 0 marks a null deposit list
                if (parcel.readInt() == 0) null
                else List(parcel.readInt()) { parcel.readParcelable<UserDeposit>(Payment::class.java.classLoader) } as List<UserDeposit>
            )
        }

        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(totalPaySum)
        parcel.writeDouble(discount)
        parcel.writeDouble(sumFromDeposit)
        parcel.writeDouble(paidSum)
        parcel.writeDouble(sumToPay)
        parcel.writeString(type.name)
        parcel.writeInt(billPositions.size)
        // Each position writes itself inline after the count and is read back through
        // BillPosition.CREATOR.
        billPositions.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(planId)
        parcel.writeString(debtBuyId)
        parcel.writeString(bonusId)
        // An empty list writes 1 then 0 and comes back empty, not null.
        deposits?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { p -> parcel.writeParcelable(p, flags) }
        } ?: parcel.writeInt(0)
    }
}
