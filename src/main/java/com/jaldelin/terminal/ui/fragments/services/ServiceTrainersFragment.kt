/*
 * Shows a three-column grid of specialists for a service and sends the user either to payment or
 * to a buy-on-credit prompt, depending on conf.paymentEnabled. init reads the "service" and
 * optional "sourceService" arguments, observes the view model's specialist list and operation
 * result, wires the grid and the pass button, and then requests the specialists. A tapped
 * specialist reaches this fragment through a ResultReceiver as its list position. A credit
 * purchase is started from the dialog, and its outcome comes back through opData.
 */
package com.jaldelin.terminal.ui.fragments.services

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentTrainersBinding
import com.jaldelin.terminal.ui.adapters.SpecAdapter
import com.jaldelin.terminal.ui.dialogs.MessageDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment

class ServiceTrainersFragment : BaseFragment<FragmentTrainersBinding, VmServices>(VmServices::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTrainersBinding =
        FragmentTrainersBinding::inflate
    private lateinit var adapterSpec: SpecAdapter
    /**
     * trainers and filtered are filled with the same list on each update, while the adapter is
     * given filtered and the click handler reads trainers by position.
     */
    private val trainers = ArrayList<Spec>()
    private val filtered = ArrayList<Spec>()
    private lateinit var service: Service

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }

        init()

        return binding.root
    }

    fun init() {
        // The "service" argument is required, and !! throws if it is absent, while "sourceService"
        // may be null.
        service = arguments?.getParcelable("service")!!
        val sourceService = arguments?.getParcelable<Service>("sourceService")

        // The lists are cleared and refilled in place rather than replaced, because the adapter
        // keeps a reference to filtered, and notifyDataSetChanged then redraws the whole grid.
        vm.specData.observe(viewLifecycleOwner) {
            trainers.clear()
            trainers.addAll(it)

            filtered.clear()
            filtered.addAll(it)

            adapterSpec.notifyDataSetChanged()
        }

        // Only a completed purchase (true) is reported, and the screen closes once the message is
        // dismissed. A failed one has already shown its error.
        vm.opData.observe(viewLifecycleOwner) {
            if (it) parentActivity.showMessage(getString(R.string.success), getString(R.string.op_completed)) {
                navController.popBackStack()
            }
        }

        binding.apply {
            val layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = layoutManager

            // The adapter reports the tapped tile's position as resultCode, so tapping the third
            // tile gives 2 and picks trainers[2].
            adapterSpec = SpecAdapter(filtered, true, object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    val bundle = Bundle()
                    bundle.putParcelable("spec", trainers[resultCode])
                    bundle.putParcelable("service", service)
                    bundle.putParcelable("sourceService", sourceService)

                    // The bundle is built in both branches but is only used when payment is
                    // enabled.
                    if (!conf.paymentEnabled) {
                        showCreditDialog()
                    } else {
                        navigateSafe(navController, R.id.action_serviceTrainersFragment_to_preparePayFragment, bundle)
                    }

                }
            })
            recyclerView.adapter = adapterSpec

            textViewFilter.visibility = View.GONE
            tvPass.visibility = View.VISIBLE
            textViewTitle.text = getString(R.string.spec_choice_title)

            // The pass button goes to the payment screen without a "spec" entry, so no specialist
            // is chosen.
            tvPass.setOnClickListener {
                if (conf.paymentEnabled) {
                    val bundle = Bundle()
                    bundle.apply {
                        putParcelable("service", service)
                        putParcelable("sourceService", sourceService)
                    }

                    navController.navigate(
                        R.id.action_serviceTrainersFragment_to_preparePayFragment,
                        bundle
                    )
                } else {
                    showCreditDialog()
                }

            }

        }

        // Specialists are loaded for the source service when one was passed in
        val serviceId = sourceService?.serviceId ?: service.serviceId
        // This runs after both observers are registered, so the loaded list is delivered to the
        // specialist observer.
        vm.loadDepartmentSpec(serviceId)
    }

    /**
     * Asks for confirmation before buying on credit, and on OK sends the client id, a Service
     * carrying only the id and price, and the organisation id. The result then arrives through the
     * opData observer set up in init.
     */
    private fun showCreditDialog() {
        val dialog = MessageDialog()
        val bundle = Bundle()
        bundle.apply {
            putString("title", getString(R.string.buy_in_credit_title))
            putString("okTitle", getString(R.string.yes))
            putString("cancelTitle", getString(R.string.no))
        }

        dialog.apply {
            setOkListener {
                // vm.user and service.orgId are asserted non-null here, so this throws if either
                // is missing.
                vm.buyInCredit(
                    vm.user!!.clientId,
                    Service(
                        service.serviceId,
                        servicePrice = service.servicePrice
                    ),
                    service.orgId!!
                )
            }
        }
        dialog.arguments = bundle
        dialog.show(childFragmentManager, "dialog")
    }
}
