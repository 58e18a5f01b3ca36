/*
 * Shows campaign offers as rows with a remote image and a name, and reports taps through a
 * ResultReceiver. Each row gets the campaign's list index as the result code. A tap on rootLayout
 * sends an empty Bundle, while the listener on the holder's itemView sends null, so the receiver
 * can tell which view received the tap by checking whether the bundle is null.
 */
package com.jaldelin.terminal.ui.adapters

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.data.Campaign
import com.jaldelin.terminal.databinding.ItemOfferBinding
import com.jaldelin.terminal.ui.GlideApp

class OfferAdapter(private val list: List<Campaign>, private val receiver: ResultReceiver) : RecyclerView.Adapter<OfferAdapter.IconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {

        val binding =  ItemOfferBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding, receiver)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.setupViews(list[position], position)
    }

    override fun getItemCount():Int = list.size

    class IconViewHolder(val binding: ItemOfferBinding, private val receiver: ResultReceiver) : RecyclerView.ViewHolder(binding.root) {

        fun setupViews(offer: Campaign, pos: Int) {

            with(binding) {

                // загрузка изображения акции
                GlideApp.with(itemView)
                        .load("http://${offer.campaignPhoto}")
                        .into(imageViewTitle)

                // The title is set after the image load is started; Glide fills imageViewTitle
                // later, when the image arrives.
                textViewTitle.text = offer.campaignName

                rootLayout.setOnClickListener {

                    receiver.send(pos, Bundle())
                }
            }

            itemView.setOnClickListener {
                receiver.send(pos, null)
            }
        }
    }
}
