/*
 * Shows three horizontal lists (departments, trainers and offers) filled from the view model's
 * LiveData, and turns a tap on any item into navigation to a detail screen. Each list is a plain
 * ArrayList shared by reference between its adapter and its observer. The observer refills the
 * list in place and notifies the adapter. Each adapter reports a tap through a ResultReceiver
 * whose resultCode is used as an index back into that same list. init must run after the base
 * onCreateView, because everything in it reads binding.
 */
package com.jaldelin.terminal.ui.fragments.info

import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Campaign
import com.jaldelin.terminal.data.Department
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.databinding.FragmentInfoBinding
import com.jaldelin.terminal.ui.adapters.DepsInfoAdapter
import com.jaldelin.terminal.ui.adapters.OfferAdapter
import com.jaldelin.terminal.ui.adapters.SpecInfoAdapter
import com.jaldelin.terminal.ui.fragments.BaseFragment

class InfoFragment: BaseFragment<FragmentInfoBinding, VmInfo>(VmInfo::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentInfoBinding =
        FragmentInfoBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Comes before the listeners and init because they all read binding, and this class
        // supplies only bindingInflater for building it.
        super.onCreateView(inflater, container, savedInstanceState)

        binding.textViewAll.setOnClickListener {
            // The "all" link opens the full trainers screen.
            navigateSafe(navController, R.id.action_infoFragment_to_trainersFragment)
        }

        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }

        init()

        return binding.root
    }

    /**
     * Wires each list before the loads start, so the observers are already registered when the
     * view model's data arrives.
     */
    fun init() {
        binding.recyclerViewDeps.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val deps = arrayListOf<Department>()
        // resultCode is taken as a position in deps: a code of 2 sends deps[2].departmentId as the
        // "id" argument. A code outside the current list size throws IndexOutOfBoundsException.
        val depsReceiver = object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                val bundle = Bundle()
                bundle.putString("id", deps[resultCode].departmentId)
                navigateSafe(
                    navController,
                    R.id.action_infoFragment_to_servicesFragment,
                    bundle
                )
            }
        }
        // The adapter keeps this same deps instance, which is why the observer below mutates it
        // with clear and addAll instead of assigning a new list.
        val depsAdapter = DepsInfoAdapter(deps, depsReceiver)
        binding.recyclerViewDeps.adapter = depsAdapter

        binding.recyclerViewTrainers.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Spec is Parcelable, so an entry can go straight into the "spec" bundle argument.
        val trainers = arrayListOf<Spec>()
        // Same indexing rule as deps: resultCode selects the Spec whose Parcelable goes into the
        // "spec" argument.
        val trainersReceiver = object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                val bundle = Bundle()
                bundle.putParcelable("spec", trainers[resultCode])
                // No result data opens the trainer, any data opens the plan
                navigateSafe(
                    navController,
                    if (resultData == null) R.id.action_infoFragment_to_trainerFragment
                    else R.id.action_infoFragment_to_planFragment,
                    bundle
                )
            }
        }
        val trainersAdapter = SpecInfoAdapter(trainers, trainersReceiver)
        binding.recyclerViewTrainers.adapter = trainersAdapter

        binding.recyclerViewOffers.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val offers = arrayListOf<Campaign>()
        // resultCode picks the Campaign passed as "offer", which OfferFragment reads back under
        // that key.
        val offersReceiver = object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                val bundle = Bundle()
                bundle.putParcelable("offer", offers[resultCode])
                navigateSafe(
                    navController,
                    R.id.action_infoFragment_to_offerFragment,
                    bundle
                )
            }
        }
        val offersAdapter = OfferAdapter(offers, offersReceiver)
        binding.recyclerViewOffers.adapter = offersAdapter

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. Each emission
        // replaces the whole list: four departments followed by an emission of two leaves exactly
        // two.
        vm.depsData.observe(viewLifecycleOwner) {
            deps.clear()
            deps.addAll(it)
            depsAdapter.notifyDataSetChanged()
        }

        vm.specData.observe(viewLifecycleOwner) {
            trainers.clear()
            trainers.addAll(it)
            trainersAdapter.notifyDataSetChanged()
        }

        vm.offersData.observe(viewLifecycleOwner) {
            offers.clear()
            offers.addAll(it)
            offersAdapter.notifyDataSetChanged()
        }

        val user = vm.user
        // With no user, a null clientId is passed on unchanged.
        vm.loadDepartments(user?.clientId)
        vm.loadDepartmentSpec()
        vm.loadOffers()
    }
}
