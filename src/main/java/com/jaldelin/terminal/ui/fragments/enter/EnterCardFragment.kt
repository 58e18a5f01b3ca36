/*
 * Looks up a client by a card number that ReaderFragment delivers through handleCardNumber, then
 * routes on the result. The lookup goes to VmEnter, and its one-shot userData event is observed
 * for as long as the view exists. A clientId longer than one character opens the authorized
 * screen. Any other result shows a not-found message.
 */
package com.jaldelin.terminal.ui.fragments.enter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.dto.DtoGetUser
import com.jaldelin.terminal.databinding.FragmentEnterCardBinding
import com.jaldelin.terminal.ui.fragments.common.ReaderFragment

class EnterCardFragment : ReaderFragment<FragmentEnterCardBinding, VmEnter>(VmEnter::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEnterCardBinding
            = FragmentEnterCardBinding::inflate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        vm.userData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // A clientId of zero or one character counts as no client found, even when a User
                // object comes back.
                if (it.clientId.length > 1) {
                    navController.navigateSafe(R.id.action_enterCardFragment_to_authorizedFragment)
                } else {
                    parentActivity.showMessage(getString(R.string.message), getString(R.string.err_client_not_found))
                }
            }
        })
        binding.textViewBack.setOnClickListener {
            navController.popBackStack()
        }
        return binding.root
    }

    override fun handleCardNumber(cardNumber: String) {
        // Only the card number slot is filled here. The remaining null and true arguments match
        // the ones the phone and photo lookups pass.
        vm.findUser(DtoGetUser(null, cardNumber, null, true, true, true, true, true))
    }
}
