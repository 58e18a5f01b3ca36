/*
 * Describes one purchase with its cost, totals, paid amount, VAT sum, services and installments,
 * and is Parcelable so it can travel in Android bundles and intents. The copy extensions below
 * build fresh lists of copied items.
 */
package com.jaldelin.terminal.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class Debt(
    var buyDate: Date = Date(),
    var buyId: String = "",
    var buyCost: Double = 0.0,
    var buyInstallmentname: String?,
    var buyTotal: Double = 0.0,
    var buyPaid: Double = 0.0,
    var buyDebt: Boolean = false,
    var buyVatsumm: Double = 0.0,
    var buyServices: List<Service> = ArrayList(),
    var buyInstallment: List<Installment> = ArrayList(),
    val orgId: String = ""
) : Parcelable

/**
 * Creates a new Installment from its date, sum, paid amount and num fields.
 */
fun Installment.copy(): Installment {
    return Installment(installmentDate, installmentSumm, installmentPaid, num)
}

// Copies the debt together with its services and installments
fun Debt.copy(): Debt {
    return Debt(
        buyDate,
        buyId,
        buyCost,
        buyInstallmentname,
        buyTotal,
        buyPaid,
        buyDebt,
        buyVatsumm,
        buyServices.map { it.copy() },
        buyInstallment.map { it.copy() },
        orgId
    )
}
