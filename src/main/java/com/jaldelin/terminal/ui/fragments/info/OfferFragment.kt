/*
 * Shows one Campaign received under the "offer" argument by handing it to the layout's data
 * binding, and pops the back stack on the back button. The companion binding adapter lets the
 * layout load an offer image through Glide from an attribute value that carries no scheme.
 */
package com.jaldelin.terminal.ui.fragments.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.jaldelin.terminal.data.Campaign
import com.jaldelin.terminal.databinding.FragmentOfferBinding
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.viewmodels.VmBase

class OfferFragment : BaseFragment<FragmentOfferBinding, VmBase>(VmBase::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOfferBinding =
        FragmentOfferBinding::inflate

    companion object {
        @JvmStatic
        @BindingAdapter(value = ["offerImage"])
        fun loadImage(view: ImageView, offerImage: String) {
            GlideApp.with(view.context).load("http://$offerImage").into(view)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)

        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }

        init()

        return binding.root
    }

    fun init() {
        // If the argument is missing or null, binding.offer is never set, so the layout keeps
        // whatever it shows without an offer.
        val campaign = arguments?.getParcelable<Campaign>("offer")
        if (campaign != null) {
            binding.offer = campaign
        }
    }
}
