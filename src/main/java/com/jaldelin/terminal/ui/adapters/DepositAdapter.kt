/*
 * Shows a list of DepositModel rows, each inflated from item_deposit through data binding, with
 * the whole model handed to the layout. Only a tap on a row's title calls the listener, passing
 * that row's model and its list position. The adapter keeps no selection state of its own.
 */
package com.jaldelin.terminal.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.databinding.ItemDepositBinding
import com.jaldelin.terminal.ui.fragments.preparepay.model.DepositModel

/**
 * The list is read by index on every bind, so its size must stay in step with what the adapter was
 * last notified of.
 */
class DepositAdapter(private val list: List<DepositModel>, val listener: (DepositModel, Int)->Unit ) :
    RecyclerView.Adapter<DepositAdapter.IconViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val binding = DataBindingUtil.inflate<ItemDepositBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_deposit, parent, false
        )
        return IconViewHolder(binding,listener)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.bind(list,position)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    class IconViewHolder(val binding: ItemDepositBinding, private val listener: (DepositModel, Int)->Unit) :
        RecyclerView.ViewHolder(binding.root) {

        val TAG = DepositAdapter::class.simpleName

        fun bind(list: List<DepositModel>, pos: Int) {

            val deposit = list[pos]

            binding.deposit = deposit
            // The position is captured when the row is bound, so the listener gets the index from
            // the row's most recent bind.
            binding.tvTitle.setOnClickListener {
                listener.invoke(deposit, pos)
            }


        }

    }
}
