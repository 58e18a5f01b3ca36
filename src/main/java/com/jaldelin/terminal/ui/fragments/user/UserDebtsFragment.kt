/*
 * Lists the signed-in user's client debts and sends a chosen debt to a payment screen. The list is
 * rebuilt in onResume from vm.user. A ResultReceiver handed to UserDebtAdapter carries the
 * selection back, and its resultCode is read as a position in clientDebts. The chosen debt reaches
 * the next fragment as a parcelable under the "debt" key.
 */
package com.jaldelin.terminal.ui.fragments.user

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentUserDebtsBinding
import com.jaldelin.terminal.ui.adapters.UserDebtAdapter
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.viewmodels.VmBase

class UserDebtsFragment : BaseFragment<FragmentUserDebtsBinding, VmBase>(VmBase::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentUserDebtsBinding = FragmentUserDebtsBinding::inflate
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // vm.user must already be set, because the !! throws otherwise. A null or empty list
        // leaves the RecyclerView without an adapter.
        val clientDebts = vm.user!!.clientDebts
        if (!clientDebts.isNullOrEmpty()) {
            binding.recyclerView.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL, false
            )
            // Callbacks run through mHandler. resultData is ignored, so only the index matters.
            val resultReceiver: ResultReceiver = object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // When payments are disabled in conf, a selection does nothing.
                    if (conf.paymentEnabled) {
                        val debt = clientDebts[resultCode]
                        val bundle = Bundle()
                        bundle.putParcelable("debt", debt)
                        // An empty buyInstallment sends the debt to the one-off payment flow, and
                        // any other value sends it to the instalment flow.
                        if (debt.buyInstallment.isEmpty()) {
                            navigateSafe(
                                navController,
                                R.id.action_userDebtsFragment_to_preparePayFragment,
                                bundle
                            )
                        } else {
                            navigateSafe(
                                navController,
                                R.id.action_userDebtsFragment_to_prepareInstalmentFragment,
                                bundle
                            )
                        }
                    }
                }
            }
            binding.recyclerView.adapter = UserDebtAdapter(clientDebts, resultReceiver)
        }
    }
}
