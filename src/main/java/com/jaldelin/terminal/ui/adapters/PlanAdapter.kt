package com.jaldelin.terminal.ui.adapters

import android.graphics.Color
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Appointment
import com.jaldelin.terminal.databinding.ItemPlanDayBinding

import java.text.SimpleDateFormat

import kotlin.random.Random

/**
 * Shows a day's appointments with service, specialist, room, start time and duration, and sends
 * the tapped index to a ResultReceiver. Each bind fills the texts from the Appointment and paints
 * the row a fresh random light colour.
 */
class PlanAdapter(private val list: List<Appointment>, private val receiver: ResultReceiver) : RecyclerView.Adapter<PlanAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {

        val binding =  ItemPlanDayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount():Int = list.size

    class IconViewHolder(val binding: ItemPlanDayBinding, val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each holder has its own formatter, which uses the device's default locale and time zone
         * to show only hours and minutes.
         */
        private val sdf = SimpleDateFormat("HH:mm")

        fun setupViews(app: Appointment, pos: Int) {

            with(binding) {

                with(app) {

                    // Null service, specialist or room objects give null text, so the matching
                    // view comes out empty.
                    textViewTitle.text = appointmentService?.serviceName
                    textViewTrainer.text = appointmentSpecialist?.specialistFio
                    textViewRoom.text = appointmentRoom?.roomName

                    // The duration is both the plural count and the format argument, so 45 selects
                    // the resource's form for 45 and inserts the number itself.
                    val len = itemView.resources.getQuantityString(R.plurals.minut, appointmentDuration, appointmentDuration)
                    // When the start date is null the time view is left as it was; otherwise it
                    // reads like "09:30 | " followed by the duration text.
                    appointmentStartdate?.let { s ->
                        textViewTime.text = "${sdf.format(s)} | $len"
                    }
                }
            }

            // The alpha is 77 out of 255, about 30% opaque, and each channel is drawn from 200 to
            // 255 because the upper bound is exclusive. A new colour is drawn on every bind, so a
            // row can change colour when it scrolls back into view.
            val clr = Color.argb(77, Random.nextInt(200, 256), Random.nextInt(200, 256), Random.nextInt(200, 256));
            itemView.setBackgroundColor(clr)

            itemView.setOnClickListener {

                receiver.send(pos, null)
            }
        }
    }
}
