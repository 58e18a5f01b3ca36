/*
 * Shows a list of Spec entries as rows with a photo, a name and a position name, and reports taps
 * to a ResultReceiver whose result code is the row position. The adapter inflates one binding per
 * holder and hands each Spec to setupViews. The hideInfo flag, passed from the adapter into every
 * holder, hides the status and plan views on all rows.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.databinding.ItemTrainerInfoBinding
import com.jaldelin.terminal.ui.GlideApp

class SpecAdapter(private val list: List<Spec>, val hideInfo : Boolean, private val receiver: ResultReceiver) :
    RecyclerView.Adapter<SpecAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemTrainerInfoBinding = ItemTrainerInfoBinding.inflate(inflater, parent, false)
        return IconViewHolder(binding, hideInfo, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = list[position]
        holder.setupViews(item, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class IconViewHolder(val binding: ItemTrainerInfoBinding, val hideInfo: Boolean,
                         private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(spec: Spec, pos: Int) {
            binding.run {
                // The stored photo value gets the http scheme prepended before Glide loads it into
                // the row image.
                GlideApp.with(itemView).load("http://${spec.specialistPhoto}").into(imageView)
                textViewTitle.text = spec.specialistFio
                textViewRoom.text = spec.specialistPosition?.positionName
                // When hideInfo is set, the plan view gets no listener, so only the row tap
                // reaches the receiver.
                if (hideInfo){
                    textViewStatus.isVisible=false
                    textViewPlan.isVisible=false
                } else {
                    textViewStatus.text = "Свободен"
                    // The plan view sends an empty Bundle while the row sends null, so the
                    // receiver can tell the two taps apart by checking resultData for null.
                    textViewPlan.setOnClickListener { receiver.send(pos, Bundle()) }
                }
            }
            itemView.setOnClickListener { receiver.send(pos, null)  }
        }
    }
}
