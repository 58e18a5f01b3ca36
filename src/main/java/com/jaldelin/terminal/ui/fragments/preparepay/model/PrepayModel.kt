/*
 * Bindable state for a prepayment screen: bonus input, discount, deposit amounts and totals. The
 * bonus text is clamped to 0..maxBonus and mirrored into discount, so maxBonus must be assigned
 * first. The other bound properties just notify the layout when assigned. paidSum, servicesTitle,
 * type and deposits send no change notifications, so the layout does not see later updates to
 * them.
 */
package com.jaldelin.terminal.ui.fragments.preparepay.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.jaldelin.terminal.BR
import com.jaldelin.terminal.data.DebtOrService

class PrepayModel : BaseObservable() {
    @get:Bindable
    var discount = 0.0
        set(value) {
            field = value
            notifyPropertyChanged(BR.discount)
        }

    @get:Bindable
    var maxBonus = 0.0
        set(value) {
            field = value
            notifyPropertyChanged(BR.maxBonus)
        }

    var paidSum = 0.0

    @get:Bindable
    var sumFromDeposit = 0.0
        set(value) {
            field = value
            notifyPropertyChanged(BR.sumFromDeposit)
        }

    @get:Bindable
    var sumToPay = 0.0
        set(value) {
            field = value
            notifyPropertyChanged(BR.sumToPay)
        }

    @get:Bindable
    var totalPaySum = 0.0
        set(value) {
            field = value
            notifyPropertyChanged(BR.totalPaySum)
        }

    var servicesTitle = ""
    var type: DebtOrService = DebtOrService.Service
    /**
     * Per-deposit models, each doing its own amount clamping and rest calculation.
     */
    var deposits: List<DepositModel> = mutableListOf()

    @get:Bindable
    var bonus: String = ""
        set(value) {
            if (field != value) {
                // The local variable shadows the discount property, which is why the last step
                // writes through this.discount.
                var discount = if (value.isEmpty()) 0 else value.toInt()
                discount = discount.coerceAtLeast(0)
                // maxBonus is truncated, e.g. maxBonus 120.7 with input "150" gives "120" and
                // discount 120.0.
                discount = discount.coerceAtMost(maxBonus.toInt())
                // Zero shows an empty field rather than "0", and discount becomes 0.0.
                field = if (discount == 0) "" else discount.toString()
                notifyPropertyChanged(BR.bonus)
                this.discount = discount.toDouble()
            }
        }

}
