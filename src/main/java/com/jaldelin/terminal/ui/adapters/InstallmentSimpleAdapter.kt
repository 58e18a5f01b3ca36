/*
 * Lists InstallmentStage rows through data binding, handing the layout a date formatter along with
 * each stage. The ResultReceiver is optional. When it is null, taps do nothing; otherwise the
 * tapped row's position is sent as the result code with no Bundle.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.InstallmentStage
import com.jaldelin.terminal.databinding.ItemInstalmentSimpleBinding
import java.text.SimpleDateFormat

class InstallmentSimpleAdapter(
    private val list: List<InstallmentStage>,
    private val receiver: ResultReceiver? = null
) : RecyclerView.Adapter<InstallmentSimpleAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val binding = DataBindingUtil.inflate<ItemInstalmentSimpleBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_instalment_simple, parent, false
        )
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.bind(list[position], position)
    }

    override fun getItemCount() = list.size

    class IconViewHolder(
        val binding: ItemInstalmentSimpleBinding,
        private val receiver: ResultReceiver?
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(stage: InstallmentStage, pos: Int) {

            binding.stage = stage
            // A fresh dd.MM.yyyy formatter is given to the row on every bind, so rows never share
            // an instance.
            binding.sdf = SimpleDateFormat("dd.MM.yyyy")
            // Applies the stage and formatter immediately, so a recycled row shows its new stage
            // without waiting a frame.
            binding.executePendingBindings()
            itemView.setOnClickListener {
                receiver?.send(pos, null)
            }
        }

    }

}
