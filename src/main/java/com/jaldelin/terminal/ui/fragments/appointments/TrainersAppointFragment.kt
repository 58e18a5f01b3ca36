/*
 * Shows specialists for a service, taken from the arguments, in a three-column grid, and opens the
 * appointment screen with the tapped specialist and that service. The view model loads specialists
 * for the service and its specData observer refills both lists. A department dialog, opened from
 * the filter label, narrows the shown list to one department or brings back all.
 */
package com.jaldelin.terminal.ui.fragments.appointments

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.databinding.FragmentTrainersBinding
import com.jaldelin.terminal.ui.adapters.SpecAdapter
import com.jaldelin.terminal.ui.dialogs.ListDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment

class TrainersAppointFragment : BaseFragment<FragmentTrainersBinding, VmAppointments>(
    VmAppointments::class.java
) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTrainersBinding =
        FragmentTrainersBinding::inflate
    /**
     * Holds every loaded specialist, while filtered is the list the adapter draws from, so
     * filtered is changed in place and followed by notifyDataSetChanged.
     */
    val trainers = arrayListOf<Spec>()
    val filtered = arrayListOf<Spec>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }
        init()
        return binding.root
    }

    fun init() {
        val service = arguments?.getParcelable<Service>("service")
        binding.apply {
            textViewTitle.text = getString(R.string.spec_choice_title)
            textViewFilter.visibility = View.INVISIBLE
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
            val adapter = SpecAdapter(filtered, false, object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    val args = Bundle()
                    // The adapter's result code is read as a position in trainers, not in
                    // filtered.
                    args.putParcelable("spec", trainers[resultCode])
                    args.putParcelable("service", service)
                    navigateSafe(
                        navController,
                        R.id.action_trainersAppointFragment_to_appointmentFragment,
                        args
                    )
                }
            })
            recyclerView.adapter = adapter
            // Each emission replaces both lists, so any department filter is reset to the full
            // list.
            vm.specData.observe(viewLifecycleOwner) {
                trainers.clear()
                trainers.addAll(it)
                filtered.clear()
                filtered.addAll(trainers)
                adapter.notifyDataSetChanged()
            }
            textViewFilter.setOnClickListener {
                val listDialog = ListDialog()
                val bundle = Bundle()
                val depNames = vm.depList!!.map { dep -> dep.departmentName }
                val all = getString(R.string.all)
                // First entry means "all departments"
                val list = arrayListOf(all, *depNames.toTypedArray())
                bundle.putStringArrayList("data", list)
                bundle.putParcelable("receiver", object : ResultReceiver(mHandler) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        filtered.clear()
                        val depName = list[resultCode]
                        // Index 0 is the added "all" entry, so a department pick is any code above
                        // 0; for example, code 2 maps to the second department name.
                        if (resultCode > 0) {
                            // The department is matched by name, so the first of any duplicate
                            // names wins; the name was built from depList, so a match exists.
                            val depId = vm.depList!!.first { dep -> dep.departmentName == depName }.departmentId
                            // With no group for that department, or a null specialist list,
                            // filtered stays empty.
                            val depSpec = vm.depSpecList!!.firstOrNull { spec -> spec.departmentId == depId }
                            if (depSpec != null) {
                                depSpec.specialistList?.let { specList -> filtered.addAll(specList) }
                            }
                        } else {
                            filtered.addAll(trainers)
                        }
                        adapter.notifyDataSetChanged()
                        // The label shows the chosen entry, including the "all" text.
                        textViewFilter.text = depName
                    }
                })
                listDialog.arguments = bundle
                listDialog.show(childFragmentManager, "dialog")
            }
        }
        // The load starts after the observer is registered; serviceId is null when no service
        // argument was given.
        vm.loadDepartmentSpec(service?.serviceId)
    }
}
