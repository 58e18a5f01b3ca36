/*
 * Lists services by name for filtering and marks the ones not yet bought. A tap sends the row's
 * position to the ResultReceiver as its result code, with no Bundle, so the receiver resolves the
 * service by index.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.databinding.ItemServiceFilterBinding

class FilterServiceAdapter(private val list: List<Service>, private val receiver: ResultReceiver) :
    RecyclerView.Adapter<FilterServiceAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val binding =
            ItemServiceFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount() = list.size

    class IconViewHolder(
        val binding: ItemServiceFilterBinding,
        private val receiver: ResultReceiver
    ) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(service: Service, pos: Int) {

            binding.tvTitle.setText(service.serviceName)
            // Only an explicit true hides the marker; false and null both leave it visible.
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift.
            binding.tvBought.visibility = if (service.bought == true) View.INVISIBLE else View.VISIBLE
            itemView.setOnClickListener { receiver.send(pos, null) }
        }

    }
}
