/*
 * Shows services as rows with name, description and, when showPrice is true, a price in roubles,
 * and sends the tapped index to a ResultReceiver. Every holder gets the same showPrice flag from
 * the adapter, so the price setting applies to the whole list.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.databinding.ItemProductBinding

class ServiceAdapter(private val list: List<Service>, private val showPrice: Boolean, private val receiver: ResultReceiver) : RecyclerView.Adapter<ServiceAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {

        val binding =  ItemProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, showPrice, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount(): Int = list.size

    class IconViewHolder(val binding: ItemProductBinding, private val showPrice: Boolean, private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(item: Service, pos: Int) {

            with(binding) {

                textViewTitle.text = item.serviceName
                textViewInfo.text = item.serviceDescription
                // With showPrice false the price view is neither set nor hidden, so it keeps
                // whatever the layout or an earlier bind put there; with true, a price of 1500
                // reads "1500 Руб.".
                if (showPrice) textViewPrice.text = "${item.servicePrice} Руб."
            }

            itemView.setOnClickListener {
                // The result code is the list index and no bundle is sent, so the receiver must
                // look up the service itself.
                receiver.send(pos, null)
            }
        }
    }
}
