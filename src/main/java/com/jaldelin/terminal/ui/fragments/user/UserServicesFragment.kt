/*
 * Lists the current user's purchased products in a vertical RecyclerView and routes taps on them
 * to other screens. The list and its adapter are rebuilt in onResume, and the adapter is handed a
 * ResultReceiver whose result code is used as an index into the product list. A callback with no
 * data opens a detail screen chosen by product type. A callback whose data has createAppointment
 * set turns the product into a bought Service and opens the group plan or trainer booking screen.
 */
package com.jaldelin.terminal.ui.fragments.user

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.data.ServiceType
import com.jaldelin.terminal.databinding.FragmentUserServicesBinding
import com.jaldelin.terminal.ui.adapters.UserProductAdapter
import com.jaldelin.terminal.ui.fragments.BaseFragment
import java.util.Locale

class UserServicesFragment : BaseFragment<FragmentUserServicesBinding, VmUser>(VmUser::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentUserServicesBinding = FragmentUserServicesBinding::inflate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Back simply pops this fragment off the navigation stack.
        binding.btnBack.setOnClickListener { navController.popBackStack() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        // Set up here rather than in onCreateView, so the list is rebuilt from the view model's
        // user each time the screen resumes.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager

        // Throws if the view model holds no user; a user whose clientProducts is null gets no
        // adapter and an empty list.
        val user = vm.user!!
        user.clientProducts?.let {
            val resultReceiver = object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    if (resultData == null) {
                        val bundle = Bundle()
                        bundle.putParcelable("product", it[resultCode])
                        // Product types are compared as lowercase strings, so MEMBERSHIP matches
                        // "membership"; any other type falls through with no navigation.
                        when (it[resultCode].productType) {
                            ServiceType.MEMBERSHIP.name.lowercase(Locale.getDefault()) -> navigateSafe(navController, R.id.action_userServicesFragment_to_membershipFragment, bundle)
                            ServiceType.PACKAGE.name.lowercase(Locale.getDefault()) -> {
                                // Packages and services share one destination and are told apart
                                // by the upper-case type name passed in productType.
                                bundle.putString("productType", ServiceType.PACKAGE.name)
                                navigateSafe(navController, R.id.action_userServicesFragment_to_userServiceFragment, bundle)
                            }
                            ServiceType.SERVICE.name.lowercase(Locale.getDefault()) -> {
                                bundle.putString("productType", ServiceType.SERVICE.name)
                                navigateSafe(navController, R.id.action_userServicesFragment_to_userServiceFragment, bundle)
                            }
                        }
                    } else if (resultData.getBoolean("createAppointment")) {
                        val product = it[resultCode]
                        // Throws if the product has no service id; a missing room falls back to
                        // the define_room text.
                        val userService = Service(
                                serviceId = product.productServiceid!!,
                                serviceName = product.productName,
                                serviceDescription = product.productDescription,
                                serviceDuration = product.productServiceduration,
                                serviceRoom = product.productServiceroom?.roomName ?: getString(R.string.define_room),
                                isGroup = product.productServiceisgroup,
                                bought = true
                        )
                        val bundle = Bundle()
                        bundle.putParcelable("service", userService)
                        // A null isGroup counts as individual and goes to trainer booking.
                        if (userService.isGroup == true) {
                            navController.navigate(R.id.action_userServicesFragment_to_planFragment, bundle)
                        } else {
                            navController.navigate(R.id.action_userServicesFragment_to_trainersAppointFragment, bundle)
                        }
                    }
                }
            }

            val userProductAdapter = UserProductAdapter(it, resultReceiver)
            binding.recyclerView.adapter = userProductAdapter
        }
    }

}
