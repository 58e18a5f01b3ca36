/*
 * Shows a department's services in a vertical list, lets the user narrow it by category and opens
 * another screen when an item is tapped. init registers an observer on the view model's service
 * data, builds the adapter and the category dialog, then asks the view model to load services for
 * the "id" argument and the user's clientId. Each delivery refills the full list, resets the
 * filtered list to all of it and rebuilds the categories. The adapter only ever reads the filtered
 * list, which filterByCategory rewrites in place.
 */
package com.jaldelin.terminal.ui.fragments.services

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.ServiceCategory
import com.jaldelin.terminal.data.ServiceType
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.databinding.FragmentServicesBinding
import com.jaldelin.terminal.ui.adapters.ServiceAdapter
import com.jaldelin.terminal.ui.dialogs.ListDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment
import java.util.ArrayList
import java.util.Locale

class ServicesFragment : BaseFragment<FragmentServicesBinding, VmServices>(VmServices::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentServicesBinding = FragmentServicesBinding::inflate
    private lateinit var adapter: ServiceAdapter
    private var user: User? = null

    /**
     * Holds one entry per service that has a category, so names can repeat; the dialog removes
     * duplicate names.
     */
    private val cats = arrayListOf<ServiceCategory>()
    private val services = arrayListOf<Service>()
    /**
     * The adapter keeps this exact list instance, so it is cleared and refilled, never reassigned.
     */
    private val filtered = arrayListOf<Service>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.btnBack.setOnClickListener { navController.popBackStack() }
        init()
        return binding.root
    }

    fun init() {
        user = vm.user
        // Registered before the adapter is assigned; LiveData delivers to a lifecycle owner only
        // once it is started, which is after init has returned.
        vm.servicesData.observe(viewLifecycleOwner, { data ->
            services.clear()
            services.addAll(data)
            filtered.clear()
            filtered.addAll(services)
            adapter.notifyDataSetChanged()

            cats.clear()
            cats.addAll(services.mapNotNull { it.category })
        })
        binding.run {
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = ServiceAdapter(filtered, false, object : ResultReceiver(mHandler) {
                // resultCode is the position of the tapped item in the filtered list
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    val service = filtered[resultCode]
                    val args = Bundle()
                    // Compares with the lowercased enum name, so MEMBERSHIP matches "membership";
                    // every other type goes to the packages screen.
                    if (service.serviceType == ServiceType.MEMBERSHIP.name.lowercase()) {
                        args.putParcelable("service", service)
                        navigateSafe(navController, R.id.action_servicesFragment_to_serviceFragment, args)
                    } else {
                        args.putParcelable("sourceService", service)
                        navigateSafe(navController, R.id.action_servicesFragment_to_packagesFragment, args)
                    }
                }
            })
            recyclerView.adapter = adapter
            tvFilterCategory.setOnClickListener {
                val bt = ListDialog()
                val args = Bundle()
                val allAsStr = getString(R.string.all)
                val list = ArrayList(cats.map { it.name }.distinct())
                // The "all" label sits at index 0, so the dialog's resultCode indexes straight
                // into this list: with categories A and B the list is [all, A, B] and resultCode 2
                // selects "B".
                list.add(0, allAsStr)
                args.putStringArrayList("data", list)
                args.putParcelable("receiver", object : ResultReceiver(mHandler) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        val value = list[resultCode]
                        filterByCategory(value)
                        tvFilterCategory.text = value
                    }
                })
                bt.arguments = args
                bt.show(childFragmentManager, "dialog")
            }
            tvFilterCount.setOnClickListener {

            }
        }
        // depId is null when no "id" argument was passed, and is forwarded as is.
        val depId = arguments?.getString("id")
        vm.loadServicesByDep(depId, user?.clientId)
    }

    fun filterByCategory(filterStr: String?) {
        val allAsStr = getString(R.string.all)
        filtered.clear()
        // Null or the "all" label restores the full list; otherwise services are matched by
        // category name, and those without a category drop out.
        if (filterStr != null && filterStr != allAsStr)
            filtered.addAll(services.filter { it.category?.name == filterStr })
        else
            filtered.addAll(services)
        adapter.notifyDataSetChanged()
    }
}
