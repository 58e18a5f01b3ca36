/*
 * Shows Debt entries as rows that list the bought services and, beneath them, either the next
 * unpaid installment or the total cost. Taps go to a ResultReceiver with the row position as the
 * result code and null data.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Debt
import com.jaldelin.terminal.databinding.ItemDebtBinding
import java.text.SimpleDateFormat

class UserDebtAdapter(private val list: List<Debt>, private val receiver: ResultReceiver) :
    RecyclerView.Adapter<UserDebtAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemDebtBinding = ItemDebtBinding.inflate(inflater, parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = list[position]
        holder.setupViews(item, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class IconViewHolder(val binding: ItemDebtBinding,
                         val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Formats dates as day, full month name and year in the default locale.
         */
        val sdf = SimpleDateFormat("dd MMMM yyyy")

        fun setupViews(item: Debt, pos: Int) {
            binding.run {
                // Each service name gets a trailing newline, the pieces are joined, and the last
                // newline is dropped. For example, services A and B give A, newline, B.
                textViewTitle.text = item.buyServices.map { it.serviceName + "\n" }.reduce{p,n->p+n}.dropLast(1)
                // For installments paid 100 of 100 and then 50 of 100, the second one is chosen
                // and its full sum, not the remaining 50, is shown. If every installment is paid,
                // the text is empty. With no installments, the total buy cost is shown instead.
                val installment = if (item.buyInstallment.isNotEmpty()) {
                    // first installment that is not fully paid yet
                    item.buyInstallment.firstOrNull{it.installmentPaid < it.installmentSumm}?.run {
                        // The debt_current string serves as a format pattern that receives the
                        // installment date, and the sum plus the ruble sign are appended after it.
                        itemView.context.getString(R.string.debt_current).format(sdf.format(this.installmentDate)) +
                                " ${this.installmentSumm} Р"
                    } ?: ""
                } else {
                    "${itemView.context.getString(R.string.debt_total)} ${item.buyCost} Р"
                }

                textViewSum.text = installment
            }

            itemView.setOnClickListener { receiver.send(pos, null)  }
        }
    }
}
