/*
 * Displays one service passed in the fragment arguments and lets the user act on it. A known user
 * either goes to the payment flow or, when payments are disabled, confirms a buy-in-credit
 * request. A user who is null gets an invite overlay leading to card, phone, photo or registration
 * screens. Credit status and operation results arrive through view-model LiveData observed on the
 * view lifecycle.
 */
package com.jaldelin.terminal.ui.fragments.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.DialogInviteBinding
import com.jaldelin.terminal.databinding.FragmentServiceBinding
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.dialogs.MessageDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment

class ServiceFragment : BaseFragment<FragmentServiceBinding, VmServices>(VmServices::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentServiceBinding =
            FragmentServiceBinding::inflate
    lateinit var inviteBinding: DialogInviteBinding
    private var service: Service? = null
    private var user: User? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // The invite layout is attached to layoutRoot, so it lies over the service screen and is
        // shown or hidden only through its visibility.
        inviteBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.dialog_invite,
                binding.layoutRoot,
                true
        )
        // Read once per view creation; a null user sends action clicks to the invite overlay
        // instead of a purchase.
        user = vm.user

        vm.creditStatusData.observe(viewLifecycleOwner, Observer {
            // Only a true status shows the credit action, undoing the hide applied when payments
            // are disabled; false leaves the current visibility unchanged.
            if (it) {
                binding.textViewAction.text = getString(R.string.buy_in_credit)
                binding.textViewAction.visibility = View.VISIBLE
            }
        })


        vm.opData.observe(viewLifecycleOwner, Observer {
            // The screen is popped only from the message callback, so it closes after the success
            // message rather than before it.
            if (it) parentActivity.showMessage(getString(R.string.success), getString(R.string.op_completed)) {
                navController.popBackStack()
            }
        })
        // Throws if the "service" argument is absent, so every navigation here must supply it.
        service = arguments?.getParcelable<Service>("service")!!
        binding.data = service

        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }

        if (!conf.paymentEnabled) binding.textViewAction.visibility = View.GONE
        binding.textViewAction.setOnClickListener {
            if (user != null) {
                if (conf.paymentEnabled) {
                    val bundle = Bundle()
                    bundle.putParcelable("service", service)
                    navigateSafe(navController, R.id.action_serviceFragment_to_preparePayFragment, bundle)
                } else {
                    MessageDialog().apply {
                        arguments = bundleOf("title" to this@ServiceFragment.getString(R.string.buy_in_credit_title),
                                "okTitle" to this@ServiceFragment.getString(R.string.yes),
                                "cancelTitle" to this@ServiceFragment.getString(R.string.no))
                        setOkListener {
                            // Sends a new Service built from just the id and price; the
                            // organisation id is passed separately and must not be null.
                            vm.buyInCredit(user!!.clientId, Service(service!!.serviceId, servicePrice = service!!.servicePrice), service!!.orgId!!)
                        }
                    }.show(childFragmentManager, "dialog")
                }
            } else {
                inviteBinding.layoutRoot.visibility = View.VISIBLE
            }

        }


        inviteBinding.layoutByCard.setOnClickListener {
            navigateSafe(navController, R.id.action_serviceFragment_to_enterCardFragment)
        }
        inviteBinding.layoutByPhone.setOnClickListener {
            navigateSafe(navController, R.id.action_serviceFragment_to_enterPhoneFragment)
        }
        inviteBinding.layoutByPhoto.setOnClickListener {
            navigateSafe(navController, R.id.action_serviceFragment_to_enterPhotoFragment)
        }
        // Hides the overlay without navigating, returning to the service details.
        inviteBinding.textViewBack.setOnClickListener {
            inviteBinding.layoutRoot.visibility = View.GONE
        }
        inviteBinding.textViewReg.setOnClickListener {
            navigateSafe(navController, R.id.action_serviceFragment_to_createClientFragment)
        }
        // Credit status is requested only when payments are off and a user exists, which is the
        // case the observer above reacts to.
        if (!conf.paymentEnabled) {
            if (user != null) {
                vm.getCreditStatus(user!!.clientId, service!!)
            }
        }

        return binding.root
    }

    companion object {
        /**
         * Lets layouts set productImage on an ImageView; Glide loads the string into the view.
         */
        @BindingAdapter("productImage")
        @JvmStatic
        fun loadImage(view: ImageView, productImage: String) {
            GlideApp.with(view.context).load(productImage).into(view)
        }


    }
}
