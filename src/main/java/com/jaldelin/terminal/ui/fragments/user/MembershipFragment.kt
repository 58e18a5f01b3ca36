/*
 * Shows the membership passed in the "product" argument, with its dates, days left, total days,
 * frozen days and the services still available on it, and lets the user freeze or unfreeze it.
 * Header fields come straight from the argument. The frozen totals, the freeze tip and the service
 * list come from vm.productDetailData after loadProductDetail. The frost flag and frostDate are
 * shared by the freeze button, the FreezeDialog receiver and the vm.frostData observer: the
 * receiver stores frostDate before calling vm.freeze, and the observer reads both to pick its
 * message and update the button.
 */
package com.jaldelin.terminal.ui.fragments.user

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Product
import com.jaldelin.terminal.data.ProductStatus
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.databinding.FragmentMembershipBinding
import com.jaldelin.terminal.ui.adapters.MemberServiceAdapter
import com.jaldelin.terminal.ui.dialogs.FreezeDialog
import com.jaldelin.terminal.ui.fragments.BaseFragment
import org.joda.time.DateTime
import org.joda.time.Days
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class MembershipFragment : BaseFragment<FragmentMembershipBinding, VmUser>(VmUser::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMembershipBinding =
        FragmentMembershipBinding::inflate
    /**
     * Formats header dates as day, full month name in Russian and four-digit year.
     */
    private val sdf1 = SimpleDateFormat("dd MMMM yyyy", Locale("ru"))
    /**
     * True while the product is frozen; set from the loaded status, flipped by the frostData
     * observer, and read by the button to choose between defrost and the freeze dialog.
     */
    private var frost = false
    /**
     * Holds the start date chosen in the dialog; the frostData observer compares it with today.
     */
    var frostDate = Date()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Observers and listeners are attached while the view is created, after super.onCreateView
        // and before the root is returned.
        initInfo()
        return binding.root
    }

    private fun initInfo() {
        vm.productDetailData.observe(viewLifecycleOwner) {
            // Status is compared with the enum constant's name, so only that exact string counts
            // as frozen.
            frost = it.productStatus == ProductStatus.frozen.name
            if (frost) binding.textViewFrost.text = getString(R.string.prof_defrost)
            // Gives the frozen days already used, e.g. 30 allowed and 12 left shows 18.
            val frostTotal = it.productDaysfrozentotal - it.productDaysfrozenleft
            val frostTotalD = resources.getQuantityString(R.plurals.days, frostTotal, frostTotal)
            val minDays = it.productDaysfrozenmin
            val minDaysD = resources.getQuantityString(R.plurals.days, minDays, minDays)
            // Lists only services with a positive remaining count; the receiver below indexes this
            // same filtered list.
            val adapterData = it.productServicelist.filter { p -> p.serviceCount > 0 }
            binding.textViewFrozenTotal.text = frostTotalD
            binding.tvFreezeTip.text = String.format(getString(R.string.frost_min_days), minDaysD)
            // Each emission installs a new layout manager and adapter, replacing the previous
            // list.
            val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.recyclerViewProducts.layoutManager = layoutManager
            val adapter = MemberServiceAdapter(adapterData, object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    if (resultData != null) {
                        // resultCode is used as a position in adapterData; a null resultData does
                        // nothing.
                        val mse = adapterData[resultCode]
                        val bundle = Bundle().apply {
                            // bought is always true here because adapterData holds only services
                            // with serviceCount above zero; a missing room falls back to the
                            // define_room text.
                            putParcelable(
                                "service", Service(mse.serviceId, mse.serviceName, "", serviceRoom = mse.serviceRoom?.roomName
                                    ?: getString(R.string.define_room), serviceDuration = mse.serviceDuration, isGroup = mse.serviceIsgroup,
                                    bought = mse.serviceCount > 0)
                            )
                        }
                        // Group services open planFragment and all others open
                        // trainersAppointFragment, both with the same bundle.
                        if (bundle.getParcelable<Service?>("service")?.isGroup == true) navController.navigate(
                            R.id.action_membershipFragment_to_planFragment,
                            bundle
                        )
                        else navController.navigate(R.id.action_membershipFragment_to_trainersAppointFragment, bundle)
                    }
                }
            })
            binding.recyclerViewProducts.adapter = adapter
        }
        // The emitted value is ignored, and the current frost flag tells which call finished: when
        // frozen, it was a defrost, so the button goes back to freeze.
        vm.frostData.observe(viewLifecycleOwner) { _ ->
            val now = DateTime()
            val future = DateTime(frostDate.time)
            if (frost) {
                parentActivity.showMessage(getString(R.string.op_completed), getString(R.string.defrost_yet))
                binding.textViewFrost.text = getString(R.string.prof_freeze)
                frost = false
            } else {
                // Only day-of-year is compared. A freeze starting on another day shows its start
                // date and leaves frost false, while one starting today marks the product frozen
                // at once.
                if (abs(now.dayOfYear - future.dayOfYear) > 0) {
                    parentActivity.showMessage(
                        getString(R.string.op_completed),
                        String.format(getString(R.string.frost_since), SimpleDateFormat("dd.MM.yyyy").format(frostDate))
                    )
                } else {
                    parentActivity.showMessage(getString(R.string.op_completed), getString(R.string.frost_yet))
                    binding.textViewFrost.text = getString(R.string.prof_defrost)
                    frost = true
                }
            }
        }
        // Without a "product" argument no detail is loaded and the header fields keep their layout
        // text.
        val product = arguments?.getParcelable<Product>("product")
        product?.let { vm.loadProductDetail(it.productId) }
        product?.let {
            binding.textViewActiveAt.text = sdf1.format(it.productDateactivation ?: Date())
            binding.textViewActiveTill.text = sdf1.format(it.productDateend ?: Date())
            binding.textViewTitle.text = it.productName
            val restD = resources.getQuantityString(R.plurals.days, it.productDaysleft, it.productDaysleft)
            binding.textViewActiveRest.text = restD
            // A missing date falls back to the current time
            val start = DateTime(it.productDateactivation?.time)
            val end = DateTime(it.productDateend?.time)
            // Days counted with both the first and the last, so 30 days apart gives 31, and a
            // year or longer is counted in full.
            val diff = Days.daysBetween(start, end).days + 1
            val totalD = resources.getQuantityString(R.plurals.days, diff, diff)
            binding.textViewActiveTotal.text = totalD
            val frozenD = resources.getQuantityString(R.plurals.days, it.productDaysfrozenleft, it.productDaysfrozenleft)
            binding.textViewFrozenRest.text = frozenD
        }
        binding.textViewBuyMembership.setOnClickListener {
        }
        binding.textViewFrost.setOnClickListener {
            if (frost) vm.defrost(vm.user!!.clientId)
            else {
                val frostDialog = FreezeDialog()
                val bundle = Bundle()
                // Limits the dialog to the frozen days left, or 1 when no product was passed.
                bundle.putInt("maxDays", product?.productDaysfrozenleft ?: 1)
                bundle.putParcelable("receiver", object : ResultReceiver(mHandler) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        if (resultData != null) {
                            val days = resultData.getInt("days")
                            val timestamp = resultData.getLong("date")
                            // frostDate is stored before vm.freeze so the frostData observer can
                            // read it.
                            frostDate = Date(timestamp)
                            vm.freeze(vm.user!!.clientId, frostDate, days)
                        }
                    }
                })
                frostDialog.arguments = bundle
                // Back presses and outside taps do not dismiss the dialog.
                frostDialog.isCancelable = false
                frostDialog.show(childFragmentManager, "dialog")
            }
        }
        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }
    }
}
