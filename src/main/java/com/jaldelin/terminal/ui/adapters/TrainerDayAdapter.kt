/*
 * Lists Appointment entries as rows with a service name, a room name and a start–end time range.
 * Tapping a row sends its position to a ResultReceiver as the result code, with no data.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.databinding.ItemTrainerDayBinding
import java.text.SimpleDateFormat

class TrainerDayAdapter(private val list: List<Appointment>, private val receiver: ResultReceiver) :
    RecyclerView.Adapter<TrainerDayAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemTrainerDayBinding = ItemTrainerDayBinding.inflate(inflater, parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = list[position]
        holder.setupViews(item, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class IconViewHolder(val binding: ItemTrainerDayBinding,
                         private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder owns its own 24-hour hour:minute formatter, so an appointment from 9:00 to
         * 10:30 shows as 09:00 - 10:30.
         */
        val sdf = SimpleDateFormat("HH:mm")

        fun setupViews(item: Appointment, pos: Int) {
            binding.run {
                // Service and room are read through safe calls, so a missing service or room sets
                // the text to null.
                textViewTitle.text = item.appointmentService?.serviceName
                textViewRoom.text = item.appointmentRoom?.roomName
                // The time text is written only when both the start and end dates are present.
                if (item.appointmentStartdate != null && item.appointmentEnddate!=null) {
                    textViewTime.text = sdf.format(item.appointmentStartdate) + " - " + sdf.format(item.appointmentEnddate)
                }

            }
            itemView.setOnClickListener { receiver.send(pos, null)  }
        }
    }
}
