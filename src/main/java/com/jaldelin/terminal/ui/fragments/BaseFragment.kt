/*
 * Gives every fragment the same setup when its view is created: it inflates the subclass's view
 * binding and looks up the host MainActivity, its navigation controller and a main-thread Handler.
 * It also fetches an activity-scoped view model of the class passed to the constructor, built by
 * VmFactory around the activity's shared VmErr. Subclasses must call super.onCreateView before
 * touching binding, vm, navController, parentActivity or mHandler, because until then those
 * lateinit fields are unset. The binding is released in onDestroyView, so binding must not be read
 * after that point.
 */
package com.jaldelin.terminal.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.viewbinding.ViewBinding
import com.jaldelin.terminal.R
import com.jaldelin.terminal.ui.activities.MainActivity
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.VmFactory

@Suppress("UNCHECKED_CAST")
abstract class BaseFragment<V : ViewBinding, T : VmBase> (private val vmClass: Class<T>) : Fragment() {

     /**
      * Holds the simple name of the runtime subclass, not of BaseFragment.
      */
     protected var TAG: String =  javaClass.simpleName

     private var _binding:V? = null
     /**
      * Non-null view of _binding; it throws a NullPointerException before onCreateView runs or
      * after onDestroyView clears it.
      */
     val binding get() = _binding!!

     lateinit var navController: NavController
          protected set
     lateinit var parentActivity: MainActivity
          protected set
     lateinit var vm: T
          protected set

     lateinit var mHandler: Handler
          protected set

     /**
      * Supplied by each subclass, usually as the generated Binding::inflate; it is called with
      * attachToParent set to false.
      */
     abstract var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> V

     // Navigates only if the action exists and does not lead to the current destination
     fun NavController.navigateSafe(
          @IdRes resId: Int,
          args: Bundle? = null,
          navOptions: NavOptions? = null,
          navExtras: Navigator.Extras? = null
          ) {
          // Looks for the action on the current destination first, then on the graph; a null
          // current destination falls back to the graph.
          val action = currentDestination?.getAction(resId) ?: graph.getAction(resId)
          // Does nothing when the action is unknown or already leads to the current destination,
          // so a repeated tap after the first navigation does not navigate again.
          if (action != null && currentDestination?.id != action.destinationId) {
               navigate(resId, args, navOptions, navExtras)
          }
     }
     fun navigateSafe(navController: NavController, @IdRes resId: Int, args: Bundle? = null) = navController.navigateSafe(resId, args)

     override fun onCreateView(
          inflater: LayoutInflater, container: ViewGroup?,
          savedInstanceState: Bundle?
     ): View? {

            _binding = bindingInflater.invoke(inflater, container, false)
            parentActivity = requireActivity() as MainActivity
            navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment)
          mHandler = Handler(Looper.getMainLooper())

          val errModel = ViewModelProvider(parentActivity)[VmErr::class.java]
          // Both view models are scoped to the activity, so fragments that ask for the same
          // vmClass share one instance.
          vm = ViewModelProvider(parentActivity, VmFactory(errModel))[vmClass]

          return super.onCreateView(inflater, container, savedInstanceState)
     }

     override fun onDestroyView() {
          super.onDestroyView()
          // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
          _binding = null
     }
}
