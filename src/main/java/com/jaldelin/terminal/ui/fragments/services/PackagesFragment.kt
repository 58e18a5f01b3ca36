/*
 * Shows the packages of the service passed in as sourceService and lets the user pick one.
 * ServiceAdapter reports a tap as a row index through a ResultReceiver. The pick either goes
 * straight to trainer selection or, when payment is disabled and a user is known, first waits for
 * a credit check on creditStatusData. Users who are not signed in get an invitation and are sent
 * back to the start screen.
 */
package com.jaldelin.terminal.ui.fragments.services

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentPackagesBinding
import com.jaldelin.terminal.ui.adapters.ServiceAdapter
import com.jaldelin.terminal.ui.fragments.BaseFragment

class PackagesFragment : BaseFragment<FragmentPackagesBinding, VmServices>(VmServices::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPackagesBinding =
        FragmentPackagesBinding::inflate

    private val services: MutableList<Service> = mutableListOf()
    private lateinit var adapter: ServiceAdapter
    private lateinit var sourceService: Service
    private var selectedService: Service? = null
    /**
     * Taken from the view model in onCreateView; null means no signed-in client.
     */
    private var user: User? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // This is read before init, because init passes user?.clientId to the package load and the
        // click handler branches on it.
        user = vm.user

        binding.btnBack.setOnClickListener { navController.popBackStack() }

        init()

        return binding.root
    }

    fun init() {

        // The list is replaced in place because the adapter holds this same list object.
        vm.servicesData.observe(viewLifecycleOwner) {
            services.clear()
            services.addAll(it)
            adapter.notifyDataSetChanged()
        }

        vm.creditStatusData.observe(viewLifecycleOwner) {

            // selectedService is set in the click handler before getCreditStatus is called.
            if (it) prepareNavDataAndGo(selectedService!!)
            else parentActivity.showMessage(
                getString(R.string.attention), "Покупка в долг недоступна для этой услуги"
            ) {
                // A refused credit closes this screen from the message's callback.
                navController.popBackStack()
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val receiver = object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // resultCode serves as the index of the tapped row in services.
                selectedService = services[resultCode]

                // With payment enabled no credit check is made. Otherwise a known user triggers
                // getCreditStatus, whose answer arrives through creditStatusData. With no user,
                // prepareNavDataAndGo runs and shows the sign-in prompt.
                if(conf.paymentEnabled) prepareNavDataAndGo(selectedService!!)
                else user?.apply { vm.getCreditStatus(clientId, selectedService!!) }
                            ?: prepareNavDataAndGo(
                                selectedService!!
                            )
            }
        }

        // The adapter is assigned after the observers are registered. It is ready in time because
        // LiveData delivers only once the view lifecycle has started.
        adapter = ServiceAdapter(services, showPrice = true, receiver)
        binding.recyclerView.adapter = adapter

        // source service from previous navData
        sourceService = arguments?.getParcelable<Service>("sourceService")!!
        // load service packages
        vm.loadServicePackages(user?.clientId, sourceService)

    }

    /**
     * Both the chosen package and the original service are passed to the trainers screen.
     */
    private fun prepareNavDataAndGo(service: Service) {

        user?.apply {
            val bundle = Bundle().apply {
                putParcelable("service", service)
                putParcelable("sourceService", sourceService)
            }
            navigateSafe(navController, R.id.action_packagesFragment_to_serviceTrainersFragment, bundle)
        }
        // MODE for NON AUTHED USERS
        ?: parentActivity.showMessage(
            getString(R.string.attention),
            getString(R.string.auth_invite)
        ) {
            // With inclusive set to false, the stack is popped back to startFragment and
            // startFragment stays on it.
            navController.popBackStack(R.id.startFragment, false)
        }
    }
}
