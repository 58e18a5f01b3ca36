/*
 * Lists a client's classes in a RecyclerView, mixing date header rows and class rows by whether an
 * item has a headerDate. Class rows show the service name and start time. They offer an
 * arrival-mark button only for classes that start before tomorrow, and grey the mark once the
 * client has arrived. A tap on the mark is passed out through the ResultReceiver, with the tapped
 * position as the result code.
 */
package com.jaldelin.terminal.ui.adapters

import android.content.res.ColorStateList
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.AppointClasses

import java.text.SimpleDateFormat

import org.joda.time.DateTime

class ClassesAdapter(
        private val list: List<AppointClasses>,
        private val receiver: ResultReceiver
) : RecyclerView.Adapter<ClassesAdapter.IconViewHolder>() {

    override fun getItemViewType(position: Int): Int {

        // Type 0 is a class row and 1 is a header, and onCreateViewHolder picks the layout from
        // this value.
        return if (list[position].headerDate == null) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(if (viewType == 0) R.layout.item_class_request else R.layout.item_class_header, parent, false)
        return IconViewHolder(inflate, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class IconViewHolder(itemView: View, private val receiver: ResultReceiver)
        : RecyclerView.ViewHolder(itemView) {

        /**
         * Both layouts must contain tvTitle; the other views exist only in the class row layout,
         * so they stay nullable.
         */
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)!!
        private val tvDate: TextView? = itemView.findViewById(R.id.tvDate)
        private val tvMark: TextView? = itemView.findViewById(R.id.tvMark)
        private val layMark: View? = itemView.findViewById(R.id.layMark)
        private val layoutMark: View? = itemView.findViewById(R.id.layoutMark)
        /**
         * Taken from the freshly inflated layout before any binding, so it keeps the layout's own
         * text for restoring recycled rows.
         */
        private val markText = tvMark?.text

        var sdf = SimpleDateFormat("dd MMMM в HH:mm")
        var sdf2 = SimpleDateFormat("dd MMMM yyyy")

        fun setupViews(item: AppointClasses, pos: Int) {

            if (item.headerDate != null) {
                tvTitle.text = sdf2.format(item.headerDate)
            } else {
                tvTitle.text = item.appointmentService?.serviceName
                tvDate?.text = sdf.format(item.appointmentStartdate)
                // Midnight at the start of tomorrow. A class today at 20:00 is before it and shows
                // the mark button; one tomorrow at 09:00 does not.
                val time = DateTime().withMillisOfDay(0).plusDays(1)
                item.appointmentStartdate?.let { itemDate ->
                    if (itemDate.before(time.toDate()))
                        layMark?.visibility = View.VISIBLE
                    else
                        layMark?.visibility = View.GONE
                }

                layMark?.setOnClickListener {
                    // The position is sent as the result code with no Bundle, so the receiver must
                    // map it back into the same list.
                    receiver.send(pos, null)
                }

                // A null clientArrival counts as not arrived.
                if (item.clientArrival == true) {
                    // The !! assumes this branch only runs for class rows, whose layout has these
                    // views.
                    tvMark!!.text = itemView.context.getString(R.string.mark_marked)
                    layoutMark!!.backgroundTintList = ColorStateList.valueOf(itemView.resources.getColor(R.color.grayMedium))
                } else {
                    // A recycled row may have shown an arrival: back to the layout's text and colour.
                    tvMark?.text = markText
                    layoutMark?.backgroundTintList = null
                }
            }
        }
    }

}
