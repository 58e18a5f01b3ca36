/*
 * Keeps the payment amounts consistent as the bonus discount, installment sum or deposit sum
 * changes. Each method picks a base sum (installment if positive, else debt, else full price) and
 * subtracts the discount and the deposit sum. The bonus and deposit methods write the results into
 * the observable fields only when the remainder is not negative. The installment setter instead
 * clamps the remainder to zero and trims the discount. incBonus works out its bonus ceiling once
 * and keeps it for later calls.
 */
package com.jaldelin.terminal.data.unused

import android.content.res.Resources
import androidx.databinding.ObservableDouble
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.dto.DtoAvailableResp
import com.jaldelin.terminal.ui.fragments.preparepay.model.DepositModel
import com.jaldelin.terminal.ui.utils.Utils
import kotlin.math.abs
import kotlin.math.min

class PaymentBind (
        var fullPrice: Double,
        var discount: ObservableInt,
        var sumToPay: ObservableDouble,
        var sumFromDeposit: ObservableDouble,
        var sumByInstallment: Double,
        var paidSum: Double,
        var bonusStr: ObservableField<String?>,
        var depositsList: ArrayList<DepositModel> = ArrayList(),
        var availableList: ObservableField<List<DtoAvailableResp>>? = null,
        var debtSumToPay: Double? = null,
        val maxBonusValue: Int
) {
    private val TAG = javaClass.simpleName

    /**
     * -1 means the ceiling has not been computed yet; it stays -1 while the available list is null
     * or empty, so a later call tries again.
     */
    private var maxBonus = -1

    fun decBonus(resources: Resources) {
        // Lowers the discount by one but never below zero; if the new remainder would be negative,
        // nothing changes.
        val newDis = if (discount.get() - 1 < 0) 0 else discount.get() - 1
        // Installment sum if set, otherwise the debt, otherwise the full price
        val sumTp = sumByInstallment.takeIf { it > 0 } ?: debtSumToPay ?: fullPrice
        val resultSum = sumTp - newDis - sumFromDeposit.get()
        if (resultSum >= 0) {
            sumToPay.set(resultSum)
            discount.set(newDis)
            bonusStr.set(resources.getQuantityString(R.plurals.bonus, newDis))
        }
    }

    fun incBonus(resources: Resources) {
        if (maxBonus == -1) {
            if (availableList?.get().isNullOrEmpty().not()) {
                val bonus = availableList?.get()
                maxBonus = Utils.getAvailableBonus(bonus!!).toInt()
            }
        }
        if (maxBonus <= 0) {
            return
        }
        val newDis = (discount).get() + 1
        val sumTp = sumByInstallment.takeIf { it > 0 } ?: debtSumToPay ?: fullPrice
        // Caps the discount by the cached bonus, the whole part of the base sum and maxBonusValue;
        // e.g. bonus 50, base 30.7, limit 40 gives 30, so a discount already at 30 stays 30.
        val available = min(min(maxBonus, sumTp.toInt()), maxBonusValue)
        val finalDiscount = min(newDis, available)
        val resultSum = sumTp - finalDiscount - sumFromDeposit.get()
        if (resultSum >= 0) {
            sumToPay.set(resultSum)
            discount.set(finalDiscount)
            bonusStr.set(resources.getQuantityString(R.plurals.bonus, finalDiscount))
        }
    }

    fun setSumToPayByInstallment(sum: Double) {
        sumByInstallment = sum
        val sumTp = sumByInstallment.takeIf { it > 0 } ?: debtSumToPay ?: fullPrice
        // E.g. base 100, discount 30, deposit 80 gives -10, so the discount drops to 20 and the
        // sum to pay becomes 0.
        val sumToPayInNav = sumTp - discount.get() - sumFromDeposit.get()
        if (sumToPayInNav >= 0) {
            sumToPay.set(sumToPayInNav)
        } else {
            if (0 < discount.get()) {
                // The discount is reduced by the overflow, down to zero at most.
                val dis = discount.get() - min(discount.get(), abs(sumToPayInNav).toInt())
                discount.set(dis)
            }
            sumToPay.set(0.0)
        }
    }

    fun setSumFromDeposit(sum: Double, userDepositBind: DepositModel) {
        // Leaves all values unchanged when more than one entry in depositsList has this deposit's
        // id.
        depositsList.filter {
            it.depositId == userDepositBind.depositId
        }.also {
            if (it.size > 1) {
                return
            }
        }

        val sumTp = sumByInstallment.takeIf { it > 0 } ?: debtSumToPay ?: fullPrice
        val resultSum = sumTp - discount.get() - sum
        if (resultSum >= 0) {
            sumFromDeposit.set(sum)
            sumToPay.set(resultSum)
        }
    }
}
