/*
 * Shows a horizontal strip of days, each with its day-of-month number and its Russian weekday
 * name. One row is selected: it shows the large number and the others show the small one. A
 * SelectionManager shared by the adapter and every holder keeps the selected index and rebinds the
 * whole list when it changes. A tap selects the row, then sends its position through the
 * ResultReceiver.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.databinding.ItemPlanDayRowBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime

class DayAdapter(
        private val list: List<Date>,
        private val receiver: ResultReceiver
) : RecyclerView.Adapter<DayAdapter.IconViewHolder>() {

    /**
     * Passed to every holder, so all rows read and change one shared selected index.
     */
    var selManager = SelectionManager()

    init {
        // Picks today's day of month as an index: the 15th gives 14. That matches the list only if
        // the list starts on the first of the current month.
        selManager.setSelection(DateTime().dayOfMonth - 1)
        // The ids are just positions, consistent with getItemId below.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {
        // Both types inflate the same layout; the type only keeps selected and unselected holders
        // in separate recycling pools.
        return if (selManager.selectedPos == position) 1 else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val inflate = ItemPlanDayRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(inflate, selManager, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class SelectionManager {
        var selectedPos = 0

        /**
         * The full notify rebinds both the old and the new selected row, so both swap their number
         * views.
         */
        fun setSelection(p: Int) {
            selectedPos = p
            notifyDataSetChanged()
        }
    }

    class IconViewHolder(val binding: ItemPlanDayRowBinding, private val selManager: SelectionManager, private val receiver: ResultReceiver)
        : RecyclerView.ViewHolder(binding.root) {


        /**
         * Formats the full weekday name in Russian, whatever the device's locale.
         */
        val sdfDay = SimpleDateFormat("EEEE", Locale("ru"))

        fun setupViews(date: Date, pos: Int) {
            val c = Calendar.getInstance()
            c.time = date

            // Both number views hold the same text; only their visibility below marks the
            // selection.
            binding.textViewTimeBig.text = c.get(Calendar.DAY_OF_MONTH).toString()
            binding.textViewTimeSmall.text = c.get(Calendar.DAY_OF_MONTH).toString()
            binding.textViewTitle.text = sdfDay.format(date)

            if (pos == selManager.selectedPos) {
                binding.textViewTimeSmall.visibility = View.GONE
                binding.textViewTimeBig.visibility = View.VISIBLE
            } else {
                binding.textViewTimeSmall.visibility = View.VISIBLE
                binding.textViewTimeBig.visibility = View.GONE
            }
            // The selection is updated and the list rebound before the receiver learns the
            // position.
            itemView.setOnClickListener {
                selManager.setSelection(pos)
                receiver.send(pos, null)
            }
        }
    }
}
