/*
 * Shows Product entries as rows with a name, an activation-to-end date range and an icon chosen by
 * whether the product type equals the lowercased SERVICE enum name. Row taps send the position
 * with null data to the ResultReceiver. Icon taps on service products send the position with a
 * createAppointment flag, while icon taps on other products send nothing.
 */
package com.jaldelin.terminal.ui.adapters

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Product
import com.jaldelin.terminal.data.ServiceType
import com.jaldelin.terminal.databinding.ItemProductBinding
import java.text.SimpleDateFormat
import java.util.Locale

class UserProductAdapter(private val list: List<Product>, private val receiver: ResultReceiver) :
    RecyclerView.Adapter<UserProductAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemProductBinding = ItemProductBinding.inflate(inflater, parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = list[position]
        holder.setupViews(item, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class IconViewHolder(val binding: ItemProductBinding,
                         val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {
        val sdf = SimpleDateFormat("dd MMMM yyyy")

        fun setupViews(item: Product, pos: Int) {
            binding.run {
                textViewTitle.text = item.productName
                // Both dates are asserted non-null and formatted as day, full month name and year.
                textViewInfo.text = "с ${sdf.format(item.productDateactivation!!)} по ${sdf.format(item.productDateend!!)} "
                // The stored type string must equal the enum name lowercased in the default locale
                // to count as a service.
                if (item.productType == ServiceType.SERVICE.name.lowercase(Locale.getDefault())){
                    // Service products get an edit icon tinted with the primary color, and other
                    // products get an arrow icon.
                    imageView.setImageResource(R.drawable.outline_edit_note_24)
                    imageView.imageTintList = ColorStateList.valueOf(itemView.resources.getColor(R.color.colorPrimary))
                } else {
                    imageView.setImageResource(R.drawable.arrow_small_right)
                }
                // The listener re-checks the type on each tap, so only service products send, and
                // the createAppointment key set to true marks an appointment request.
                imageView.setOnClickListener {
                    if (item.productType == ServiceType.SERVICE.name.lowercase(Locale.getDefault()))
                        receiver.send(pos, Bundle().apply { putBoolean("createAppointment", true) })
                }
                // The price view is hidden for every product.
                textViewPrice.isVisible=false
            }
            // Row taps send null data, which lets the receiver tell them apart from the icon's
            // non-null Bundle.
            itemView.setOnClickListener { receiver.send(pos, null)  }
        }
    }
}
