/*
 * Shows a debt's instalments in a three-column grid, lets the user toggle the unpaid ones, and
 * forwards the amount still owed on the selected ones to the payment screen. The debt arrives as a
 * parcelable argument under "debt". init numbers its instalments, wraps each as a
 * BindedInstallment, and gives the adapter a ResultReceiver that it calls back with an item index.
 * Each wrapper's selected flag holds the selection, which next() reads. init must run before
 * next(), because both lateinit fields are assigned only in init.
 */
package com.jaldelin.terminal.ui.fragments.preparepay

import android.graphics.Rect
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Debt
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentPayInstalmentPrepareBinding
import com.jaldelin.terminal.ui.adapters.InstallmentAdapter
import com.jaldelin.terminal.ui.adapters.InstallmentAdapter.BindedInstallment
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.viewmodels.VmBase

class PrepareInstalmentFragment : BaseFragment<FragmentPayInstalmentPrepareBinding, VmBase>
    (VmBase::class.java) {
    /**
     * Assigned in init from the "debt" argument; next() copies its fields into the outgoing Debt.
     */
    private lateinit var debt : Debt
    private lateinit var binstalments : List<BindedInstallment>
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPayInstalmentPrepareBinding
        = FragmentPayInstalmentPrepareBinding::inflate
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        init()
        return binding.root
    }

    /**
     * Pads every cell left and right by space, and pads the top only for the first item.
     */
    class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = space
            outRect.right = space
            outRect.bottom = 24
            // In a three-column grid only position 0 gets top padding; positions 1 and 2 in the
            // same row get 0.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space
            } else {
                outRect.top = 0
            }
        }
    }
    fun init() = binding.run {
        // Throws a NullPointerException when the "debt" argument is absent.
        debt = arguments?.getParcelable("debt")!!
        this@PrepareInstalmentFragment.debt = debt!!
        recyclerViewPeriod.layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)

        // Numbers instalments in list order from 1, so three instalments become 1, 2 and 3.
        var j = 1;
        this@PrepareInstalmentFragment.debt.buyInstallment.forEach { i ->
            i.num = j++;
        }
        recyclerViewPeriod.addItemDecoration(PrepareInstalmentFragment.SpacesItemDecoration(0))
        binstalments = debt!!.buyInstallment.map { i -> BindedInstallment(i, requireContext()) }
        val adapter = InstallmentAdapter(
            binstalments,
            object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // resultCode is used directly as an index into binstalments.
                    val insta = binstalments[resultCode]
                    // Only installments that are not fully paid can be toggled
                    if (insta.insta.installmentPaid < insta.insta.installmentSumm) {
                        insta.selected.set( !insta.selected.get()
                        )
                        // Redraws the whole list so the toggled item shows its new state.
                        recyclerViewPeriod.adapter?.notifyDataSetChanged()
                    }
                }

            });
        recyclerViewPeriod.adapter = adapter
        btnBack.setOnClickListener {
            navController.popBackStack()
        }
        textViewNext.setOnClickListener {
            next()
        }
        // When payments are disabled the next button is hidden, so next() cannot be reached from
        // here.
        if(!conf.paymentEnabled)
            textViewNext.visibility = View.GONE
    }

    fun next() {
        val res = Bundle()
        // Only selected, unpaid instalments count, each by its remaining amount. For example, a
        // selected instalment of 1000 with 400 paid adds 600.
        val sum = binstalments.filter { i ->
            i.selected.get() &&
            i.insta.installmentPaid < i.insta.installmentSumm
        }.map { i ->
            i.insta.installmentSumm - i.insta.installmentPaid
        }.sum()
        // A zero sum, such as when nothing is selected, shows a warning instead of navigating.
        if(sum > 0.0) {
            // The new Debt keeps every field of the original except the third, which becomes the
            // selected sum.
            res.putParcelable(
                "debt", Debt(
                    debt.buyDate,
                    debt.buyId,
                    sum,
                    debt.buyInstallmentname,
                    debt.buyTotal,
                    debt.buyPaid,
                    debt.buyDebt,
                    debt.buyVatsumm,
                    debt.buyServices,
                    debt.buyInstallment,
                    debt.orgId
                )
            )
            navigateSafe(
                navController,
                R.id.action_prepareInstalmentFragment_to_preparePayFragment,
                res
            )
        }else parentActivity.showMessage(getString(R.string.attention), "Не выбран период погашения задолженности")
    }
}
