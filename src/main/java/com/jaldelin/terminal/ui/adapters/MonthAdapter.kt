/*
 * Shows a horizontal strip of month labels with one highlighted entry, and reports the tapped
 * index through a ResultReceiver. The inner SelectionManager holds the selected index and
 * refreshes the whole adapter whenever it changes. Every view holder shares that one manager, so a
 * tap in any row moves the highlight and then notifies the receiver. At start the selection is the
 * current month, which assumes the label array lists months in calendar order beginning at index
 * 0.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.databinding.ItemPlanMonthBinding

import org.joda.time.DateTime

class MonthAdapter(private val list: Array<String>, private val receiver: ResultReceiver) : RecyclerView.Adapter<MonthAdapter.IconViewHolder>() {

    var selManager = SelectionManager()

    init {
        // Joda months run from 1 to 12, so subtracting one gives a zero-based index; in March,
        // monthOfYear is 3 and the selected row is index 2.
        selManager.setSelection(DateTime().monthOfYear.minus(1))
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {

        val binding =  ItemPlanMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, selManager, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount():Int = list.size

    override fun getItemViewType(position: Int): Int {

        // The selected row gets view type 1 and all other rows get -1, so moving the selection
        // also changes the view type of the old and new rows.
        return if(selManager.selectedPos == position) 1 else -1
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * It is an inner class so that setSelection can call the enclosing adapter's
     * notifyDataSetChanged, which rebinds every visible row.
     */
    inner class SelectionManager() {

        var selectedPos = 0

        fun setSelection(p: Int) {
            selectedPos = p

            notifyDataSetChanged()
        }
    }


    class IconViewHolder(val binding: ItemPlanMonthBinding, private val selManager: SelectionManager, private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(mon: String, pos: Int) {

            // Both text views get the label, and only their visibility decides which of the two
            // styles is shown.
            binding.textViewTimeSel.text = mon
            binding.textViewTimeNotSel.text = mon

            if (pos == selManager.selectedPos) {

                binding.textViewTimeNotSel.visibility = View.GONE
                binding.textViewTimeSel.visibility = View.VISIBLE

            } else {

                binding.textViewTimeNotSel.visibility = View.VISIBLE
                binding.textViewTimeSel.visibility = View.GONE
            }

            itemView.setOnClickListener {

                // The highlight moves before the receiver is told, so it has already moved when
                // the receiver handles the tap.
                selManager.setSelection(pos)
                receiver.send(pos, null)
            }
        }
    }
}
