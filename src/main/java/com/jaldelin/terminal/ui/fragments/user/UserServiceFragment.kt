/*
 * Shows one product with its details and lets the user book a service from it. onCreateView reads
 * the required "product" argument and binds it. For any product whose type is not the lowercase
 * SERVICE name, it asks VmUser for membership details, and the productDetailData observer then
 * fills the progress block and service list through initProductDetail. Plain services get a
 * "create appointment" action instead, while memberships are booked per service through the list's
 * ResultReceiver. Both paths build a Service parcelable and open the plan screen for group
 * services or the trainer screen otherwise. A companion binding adapter loads product images with
 * Glide.
 */
package com.jaldelin.terminal.ui.fragments.user

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Membership
import com.jaldelin.terminal.data.Product
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.ServiceType
import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.databinding.DialogInviteBinding
import com.jaldelin.terminal.databinding.FragmentProductBinding
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.adapters.MemberServiceAdapter
import com.jaldelin.terminal.ui.fragments.BaseFragment
import java.util.Locale
import kotlin.jvm.JvmStatic

class UserServiceFragment : BaseFragment<FragmentProductBinding, VmUser>(VmUser::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentProductBinding = FragmentProductBinding::inflate

    lateinit var inviteBinding: DialogInviteBinding
    private var user : User? = null
    private lateinit var product: Product
    private var productDetail: Membership? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Because it is inflated with attachToParent true, the invite overlay sits inside
        // layoutRoot, and its back button only hides it again.
        inviteBinding = DataBindingUtil.inflate<DialogInviteBinding>(inflater, R.layout.dialog_invite, binding.layoutRoot, true)
        user = vm.user

        // The observer is registered before loadProductDetail so the result is not missed.
        // LiveData delivers only once the view lifecycle has started, which is after product is
        // assigned below.
        vm.productDetailData.observe(viewLifecycleOwner) {  memberData ->
            productDetail = memberData
            initProductDetail()
        }
        // A missing "product" argument throws here.
        product = arguments?.getParcelable<Product>("product")!!

        binding.setData(product)
        if (product.productType != ServiceType.SERVICE.name.lowercase(Locale.ROOT)) {
            vm.loadProductDetail(product.productId)
        }
        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }
        if (product.productType == ServiceType.SERVICE.name.lowercase(Locale.ROOT)) {
            binding.textViewAction.text = getString(R.string.create_appointment)
        } else {
            binding.textViewAction.visibility = View.GONE
        }
        binding.textViewAction.setOnClickListener {
            // productServiceid must be non-null. The remaining Service fields stay empty or null,
            // and when the product has no room, the define_room string takes the place of the room
            // name.
            val service = product.run {
                Service(productServiceid!!, productName, "", null, null, null, productServiceduration, null, null, null, null, null, productServiceroom?.roomName
                    ?: getString(R.string.define_room), productServiceisgroup, true, null, null, null, null)
            }
            val bundle = Bundle()
            bundle.putParcelable("service", service)
            if (service.isGroup==true) {
                navController.navigate(R.id.action_userServicesFragment_to_planFragment, bundle)
            } else {
                navController.navigate(R.id.action_userServicesFragment_to_trainersAppointFragment, bundle)
            }
        }
        inviteBinding.textViewBack.setOnClickListener {
            inviteBinding.layoutRoot.visibility = View.GONE
        }
        return binding.root
    }

    private fun initProductDetail() {
        if (product.productType != ServiceType.SERVICE.name.lowercase(Locale.ROOT)) {
            binding.clTrain.visibility = View.VISIBLE
            val membership = productDetail!!
            // Filtering writes back into the shared Membership. productDetail and the adapter
            // therefore hold the same list, and a resultCode from the adapter indexes it directly.
            membership.productServicelist = membership.productServicelist.filter { it.serviceCount>0 }
            // total sums each service's serviceTotal, and rest sums each remaining serviceCount.
            val total: Int = membership.productServicelist.sumOf { it.serviceTotal }
            val rest: Int = membership.productServicelist.sumOf { it.serviceCount }
            binding.textViewActiveTotal.text = total.toString()
            binding.textViewActiveRest.text = rest.toString()
            // Progress is the used share as a percentage: total 10 and rest 4 give (10 - 4) / 10.0
            // * 100 = 60. With an empty list, 0 / 0.0 is NaN and toInt() yields 0.
            binding.seekBarActive.progress = ((total - rest) / total.toDouble() * 100).toInt()
            binding.rvServices.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL, false
            )
            binding.rvServices.adapter = MemberServiceAdapter(membership.productServicelist, object: ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // Callbacks without resultData are ignored.
                    if (resultData != null) {
                        val service = productDetail!!.productServicelist[resultCode]
                        val s = Service(service.serviceId, service.serviceName, "", null, null, null, service.serviceDuration, null, null, null, null, null, service.serviceRoom?.roomName
                            ?: getString(R.string.define_room), service.serviceIsgroup, service.serviceCount>0, null, null, null, null)
                        val bundle = Bundle()
                        bundle.putParcelable("service", s)
                        if (s.isGroup==true) {
                            navController.navigate(R.id.action_userServiceFragment_to_planFragment, bundle)
                        } else {
                            navController.navigate(R.id.action_userServiceFragment_to_trainersAppointFragment, bundle)
                        }
                    }
                }
            } )
        }
    }

    companion object {
        /**
         * Runs for any view that sets the productImage attribute in a layout, and the string goes
         * straight to Glide's load.
         */
        @JvmStatic
        @BindingAdapter("productImage")
        fun loadImage(view: ImageView, productImage: String) {
            GlideApp.with(view.context)
                .load(productImage)
                .into(view)
        }
    }
}
