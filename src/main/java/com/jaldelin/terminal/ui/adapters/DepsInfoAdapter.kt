/*
 * Lists departments by name and photo, with the photo loaded by Glide. A tap on a row is reported
 * through the ResultReceiver: the row's position is sent as the result code, with no Bundle. The
 * receiver must therefore look the department up by that index.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.databinding.ItemDepBinding
import com.jaldelin.terminal.ui.GlideApp

class DepsInfoAdapter(private val list: List<Department>, private val receiver: ResultReceiver) :
    RecyclerView.Adapter<DepsInfoAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val binding = ItemDepBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount() = list.size

    class IconViewHolder(val binding: ItemDepBinding, val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(dep: Department, pos: Int) {

            binding.textViewTitle.setText(dep.departmentName)
            GlideApp.with(itemView).load("http://" + dep.departmentPhoto).into(binding.imageView)
            // The whole row is clickable, and only the index is sent, not the Department.
            itemView.setOnClickListener { receiver.send(pos, null) }

        }

    }
}
