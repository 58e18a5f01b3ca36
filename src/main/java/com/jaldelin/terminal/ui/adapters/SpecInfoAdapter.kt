/*
 * Binds each Spec to a row with a photo, a name and a fixed status text. Taps go to a
 * ResultReceiver with the row position as the result code.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.databinding.ItemTrainerBinding
import com.jaldelin.terminal.ui.GlideApp

class SpecInfoAdapter(private val list: List<Spec>, private val receiver: ResultReceiver) :
    RecyclerView.Adapter<SpecInfoAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemTrainerBinding = ItemTrainerBinding.inflate(inflater, parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = list[position]
        holder.setupViews(item, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class IconViewHolder(val binding: ItemTrainerBinding,
                         private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(spec: Spec, pos: Int) {
            binding.run {
                // The photo value is prefixed with the http scheme before Glide loads it.
                GlideApp.with(itemView).load("http://${spec.specialistPhoto}").into(imageView)
                textViewTitle.text = spec.specialistFio
                // The status text is a constant string, so no field of Spec affects it.
                textViewStatus.text = "Свободен"

                // A plan tap sends an empty Bundle and a row tap sends null, so a receiver tells
                // them apart by whether resultData is null.
                textViewPlan.setOnClickListener { receiver.send(pos, Bundle()) }
            }
            itemView.setOnClickListener { receiver.send(pos, null)  }
        }
    }
}
