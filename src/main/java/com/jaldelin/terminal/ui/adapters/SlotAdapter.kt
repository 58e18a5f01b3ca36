/*
 * Shows appointment time slots as labels whose background tint reflects their state, and sends the
 * index of a tapped slot to a ResultReceiver. Selection lives in the TimeSlot objects rather than
 * the adapter, so the caller must change the selected flags and rebind to move the highlight.
 */
package com.jaldelin.terminal.ui.adapters

import android.content.res.ColorStateList
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.TimeSlot
import com.jaldelin.terminal.databinding.ItemTimeAppontmentBinding

import java.text.SimpleDateFormat

class SlotAdapter(private val list: List<TimeSlot>, private val receiver: ResultReceiver) : RecyclerView.Adapter<SlotAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {

        val binding =  ItemTimeAppontmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount(): Int = list.size

    class IconViewHolder(val binding: ItemTimeAppontmentBinding, private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Formats the slot's start as hours and minutes, using the default locale and time zone.
         */
        val sdf = SimpleDateFormat("HH:mm")

        fun setupViews(slot: TimeSlot, pos: Int) {

            with(binding) {

                textViewTime.text = sdf.format(slot.startDate)

                // Disabled takes precedence over selected: a slot that is both disabled and
                // selected still gets the gray tint. Enabled slots get the primary colour when
                // selected and white otherwise.
                if(!slot.enabled)
                    textViewTime.backgroundTintList = ColorStateList.valueOf(itemView.resources.getColor(R.color.grayMedium))
                else
                    if(slot.selected)
                        textViewTime.backgroundTintList = ColorStateList.valueOf(itemView.resources.getColor(R.color.colorPrimary))
                else
                        textViewTime.backgroundTintList = ColorStateList.valueOf(itemView.resources.getColor(R.color.white))
            }

            binding.root.setOnClickListener {

                // Taps on disabled slots are dropped here, so the receiver only ever gets indices
                // of enabled slots.
                if(slot.enabled)
                    receiver.send(pos, null)

            }
        }
    }
}
