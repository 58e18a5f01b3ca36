/*
 * Shows plain strings as tappable filter rows. A tap sends the row's position as the
 * ResultReceiver result code, with a null Bundle, so the receiver has to map that index back to
 * the same list of strings.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.databinding.ItemFilterBinding

class FilterAdapter(private val list: List<String>, private val receiver: ResultReceiver) :
    RecyclerView.Adapter<FilterAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val binding = ItemFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount() = list.size




    class IconViewHolder(val binding: ItemFilterBinding, private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(spec: String, pos: Int) {

            binding.textViewTitle.setText(spec)
            // The whole row is clickable, and the position sent is the one captured at this bind.
            itemView.setOnClickListener { receiver.send(pos, null) }
        }

    }
}
