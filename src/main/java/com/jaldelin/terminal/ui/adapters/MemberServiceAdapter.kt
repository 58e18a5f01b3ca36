/*
 * Shows member services as rows that only carry the service name and a tinted edit icon, and
 * reports taps back through a ResultReceiver. onBindViewHolder passes each item with its list
 * index to IconViewHolder.setupViews, which binds the row and installs two click listeners. Both
 * listeners send the bound index as the result code, so the receiver looks the service up in its
 * own copy of the list. The bundle tells the two taps apart: an icon tap sends createAppointment
 * set to true, and a tap elsewhere on the row sends null.
 */
package com.jaldelin.terminal.ui.adapters

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.MemberService
import com.jaldelin.terminal.databinding.ItemProductBinding

class MemberServiceAdapter(private val list: List<MemberService>, private val receiver: ResultReceiver) : RecyclerView.Adapter<MemberServiceAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {

        val binding =  ItemProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount():Int = list.size

    class IconViewHolder(val binding: ItemProductBinding, private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(item: MemberService, pos: Int) {

            with(binding) {

                textViewTitle.text = item.serviceName
                // Description and price views are hidden for these rows, so the same item layout
                // shows only the title and the icon.
                textViewInfo.visibility = View.GONE
                textViewPrice.visibility = View.GONE

                imageView.setImageResource(R.drawable.outline_edit_note_24)
                imageView.imageTintList = ColorStateList.valueOf(
                        itemView.resources.getColor(
                                R.color.colorPrimary
                        )
                )
                // This listener is set on the icon only, so a tap on the icon reaches it instead
                // of the row listener below.
                imageView.setOnClickListener {
                    receiver.send(pos, Bundle().apply { putBoolean("createAppointment", true) })
                }

            }

            itemView.setOnClickListener {
                receiver.send(pos, null)
            }
        }
    }
}
