/*
 * Holds one deposit's balance and the amount the user chooses to take from it, for data binding.
 * Typed text goes into depositSum, which is clamped and written to sum, and sum then recomputes
 * rest. maxDeposit should be set before any input, because its default of zero clamps every amount
 * to zero.
 */
package com.jaldelin.terminal.ui.fragments.preparepay.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.jaldelin.terminal.BR

class DepositModel(
    val depositId: String = "",
    val depositName: String = "",
    val depositBalance: Double = 0.0
) : BaseObservable() {
    /**
     * Upper bound for depositSum, truncated with toInt, so 99.9 allows at most 99.
     */
    var maxDeposit = 0.0

    @get:Bindable
    var sum = 0.0
        set(value) {
            field = value
            notifyPropertyChanged(BR.sum)
            // Recomputed on every sum change, e.g. balance 300.0 and sum 120.0 give rest 180.0.
            rest = depositBalance - sum
        }

    @get:Bindable
    var rest = depositBalance
        set(value) {
            field = value
            notifyPropertyChanged(BR.rest)
        }

    @get:Bindable
    var depositSum = ""
        set(value) {
            if (field != value) {
                val number = if (value.isEmpty()) 0 else value.toInt()
                // Clamps to 0..maxDeposit, e.g. maxDeposit 500.0 and input "800" store "500" and
                // set sum to 500.0.
                val coerced = number.coerceAtLeast(0).coerceAtMost(maxDeposit.toInt())
                // The empty check uses the entered number, not the clamped one
                field = if (number == 0) "" else coerced.toString()
                notifyPropertyChanged(BR.depositSum)
                sum = coerced.toDouble()
            }
        }
}
