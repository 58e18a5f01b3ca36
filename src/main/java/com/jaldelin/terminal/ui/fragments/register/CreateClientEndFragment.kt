/*
 * Last step of client registration. It shows the data gathered in the shared view model's
 * dtoCreateUser, and the photo at the stored "uri" string, as read-only fields. Next calls
 * createUser with that uri. The userData observer moves on to the authorized screen once a
 * non-null user arrives. Back pops one step of the back stack.
 */
package com.jaldelin.terminal.ui.fragments.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaldelin.terminal.R
import com.jaldelin.terminal.databinding.FragmentCreateEndBinding
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.ui.utils.Utils

import java.text.SimpleDateFormat
import java.util.Locale

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots

class CreateClientEndFragment :
    BaseFragment<FragmentCreateEndBinding, VmReg>(VmReg::class.java) {


    /**
     * Full month name in Russian, with the day and year as digits.
     */
    val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale("ru"))
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentCreateEndBinding =
        FragmentCreateEndBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.textViewNext.setOnClickListener {
            // Reads the same stored "uri" key that initUI uses to load the photo, so the submitted
            // image matches the one shown.
            val uri = Utils.loadString(requireContext(), "uri")
            vm.createUser(uri)
        }
        binding.btnBack.setOnClickListener {
            navController.popBackStack()
        }
        initUI()
        initObservers()
        return binding.root
    }

    private fun initUI() {
        val dtoClient = vm.dtoCreateUser
        binding.apply {
            // Requires clientBirthday to be set on an earlier step, or the !! throws here.
            editTextBirthday.setText(dateFormat.format(dtoClient.clientBirthday!!))
            editTextEmail.setText(dtoClient.clientEmail)
            // Last name, name and patronymic are joined with a trailing space each, skipping empty
            // parts, so "A", "" and "C" give "A C " with a trailing space.
            editTextFio.setText(
                (if (dtoClient.clientLastname.isNotEmpty()) "${dtoClient.clientLastname} " else "") +
                        (if (dtoClient.clientName.isNotEmpty()) "${dtoClient.clientName} " else "") +
                        (if (dtoClient.clientPatronymic.isNotEmpty()) "${dtoClient.clientPatronymic} "
                        else "")
            )
            // Inserts the raw phone digits into a terminated Russian phone mask, which takes no
            // input past its last slot, and shows the formatted text.
            editTextPhone.setText(
                MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
                    .apply { insertFront(dtoClient.clientPhone) }
                    .toString()
            )
            editTextGender.setText(dtoClient.clientSex)
            GlideApp.with(requireContext())
                .load(Utils.loadString(requireContext(), "uri"))
                .into(imageViewPhoto)
        }
    }

    private fun initObservers() {
        // Tied to the view lifecycle so it stops after the view is destroyed. Null values are
        // ignored, so navigation only happens once a user is present.
        vm.userData.observe(viewLifecycleOwner) {
            if (it != null) {
                navigateSafe(
                    navController,
                    R.id.action_createClientEndFragment_to_authorizedFragment
                )
            }
        }
    }
}
