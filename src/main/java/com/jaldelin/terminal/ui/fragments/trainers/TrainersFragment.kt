/*
 * Shows specialists in a three-column grid and filters them by department through a list dialog.
 * Each specData emission refills trainers, the full set, and filtered, the list the adapter shows;
 * a filter choice rebuilds filtered from trainers or from depSpecList. Tapping an item opens one
 * of two screens with the chosen Spec, and each opData emission shows a success message and then
 * pops back. init registers the observers, builds the adapter and then calls loadDepartmentSpec.
 */
package com.jaldelin.terminal.ui.fragments.trainers

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Spec
import com.jaldelin.terminal.databinding.FragmentTrainersBinding
import com.jaldelin.terminal.ui.adapters.SpecAdapter
import com.jaldelin.terminal.ui.dialogs.ListDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment

class TrainersFragment : BaseFragment<FragmentTrainersBinding, VmTrainers>(VmTrainers::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTrainersBinding = FragmentTrainersBinding::inflate
    /**
     * Assigned in init after the observers are registered; the specData observer reads it on every
     * emission.
     */
    private lateinit var adapterSpec: SpecAdapter

    private val trainers = mutableListOf<Spec>()
    /**
     * The adapter is handed this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private val filtered = mutableListOf<Spec>()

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

    fun init(){

        // Every emission resets filtered to the full list, whatever department was chosen before.
        vm.specData.observe(viewLifecycleOwner){
            trainers.clear()
            trainers.addAll(it)
            filtered.clear()
            filtered.addAll(trainers)
            adapterSpec.notifyDataSetChanged()
        }

        vm.opData.observe(viewLifecycleOwner){
            parentActivity.showMessage(getString(R.string.success), getString(R.string.op_completed)) {
                navController.popBackStack()
            }
        }

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        // resultCode indexes filtered, so it must be the position of the tapped item.
        adapterSpec = SpecAdapter(filtered, false, object: ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                val args = Bundle()
                args.putParcelable("spec", filtered[resultCode])

                // No result data opens the trainer's details, otherwise the plan screen
                navigateSafe(navController, if (resultData == null) R.id.action_trainersFragment_to_trainerFragment else R.id.action_trainersFragment_to_planFragment, args)
            }
        })
        binding.recyclerView.adapter = adapterSpec

        binding.textViewFilter.setOnClickListener {
            val dialog = ListDialog()
            val args = Bundle()
            // The !! requires depsList to be loaded before the filter is tapped.
            val list = ArrayList<String>(vm.depsList!!.map { it.departmentName })
            // Inserting "all" at index 0 shifts every department name up by one, so resultCode
            // indexes this list, not depsList.
            list.add(0, getString(R.string.all))
            args.putStringArrayList("data", list)
            args.putParcelable("receiver", object: ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // Cleared before either branch, so the grid never mixes the old and new
                    // selections.
                    filtered.clear()
                    val depName = list[resultCode]
                    // Index 0 is the "all" entry, the rest are department names
                    if (resultCode > 0){
                        // With list ["all", "A", "B"], resultCode 2 gives depName "B", which is
                        // then matched back to its department here.
                        val dep = vm.depsList!!.first { it.departmentName == depName }
                        val depSpec = vm.depSpecList!!.find { it.departmentId == dep.departmentId}
                        // A department with no entry in depSpecList leaves the grid empty.
                        filtered.addAll(depSpec?.specialistList.orEmpty())
                    } else {
                        filtered.addAll(trainers)
                    }
                    adapterSpec.notifyDataSetChanged()
                    // Shows the chosen name, so picking index 0 shows the "all" text.
                    binding.textViewFilter.text = depName
                }
            })
            dialog.arguments = args
            dialog.show(childFragmentManager, "dialog")
        }

        // The results arrive later through the specData observer registered above.
        vm.loadDepartmentSpec()
    }
}
