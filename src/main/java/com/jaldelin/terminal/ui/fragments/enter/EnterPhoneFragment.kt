/*
 * Collects an 11-digit phone number from an on-screen keypad and looks up the client by that
 * number. The phone field holds raw digits. Each digit press or backspace rebuilds the displayed
 * text by clearing the phone mask and reinserting every digit. Enter reads the digits back from
 * the displayed text, and only an exact 11-digit number is sent to VmEnter.findUser. A found
 * client opens the authorized screen. That screen is flagged enterByPhone unless the client's
 * phone is listed in conf.adminPhones.
 */
package com.jaldelin.terminal.ui.fragments.enter

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.data.dto.DtoGetUser
import com.jaldelin.terminal.databinding.FragmentEnterPhoneBinding
import com.jaldelin.terminal.ui.fragments.BaseFragment
import ru.tinkoff.decoro.Mask
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots

class EnterPhoneFragment : BaseFragment<FragmentEnterPhoneBinding, VmEnter>(VmEnter::class.java), View.OnClickListener {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEnterPhoneBinding
            = FragmentEnterPhoneBinding::inflate

    /**
     * Starts at "7", and backspace never shortens it below one character, so the leading digit
     * stays.
     */
    var phone: String = "7"

    private val inputMask: Mask = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)

        binding.textViewBack.setOnClickListener {
            navController.popBackStack()
        }

        vm.userData.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it.clientId.length > 1) {
                    val bundle = Bundle()
                    // For admin phones the bundle stays empty, so enterByPhone is absent rather
                    // than false.
                    if (!conf.adminPhones.contains(it.clientPhone)) {
                        bundle.putBoolean("enterByPhone", true)
                    }
                    navController.navigateSafe(R.id.action_enterPhoneFragment_to_authorizedFragment, bundle)
                } else {
                    parentActivity.showMessage(getString(R.string.message), getString(R.string.err_client_not_found))
                }
            }
        })

        binding.btnEnter.setOnClickListener {
            // Strips everything the mask adds, such as spaces, brackets and dashes, so a complete
            // number leaves exactly 11 digits.
            val s = binding.textViewNumber.text.toString().replace("[^0-9]".toRegex(), "")
            phone = s
            if (phone.length == 11) {
                vm.findUser(DtoGetUser(null, null, phone, true, true, true, true, true))
            }
        }

        binding.btnBack.setOnClickListener {
            // After any deletion the number is shorter than 11 digits, so the enter button is
            // grayed again.
            if (phone.length > 1) {
                phone = phone.substring(0, phone.length-1)
                inputMask.clear()
                inputMask.insertFront(phone)
                binding.textViewNumber.setText(inputMask.toString())
                binding.btnEnter.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.grayMedium, null))
            }
        }

        arrayOf(
                binding.btn0,
                binding.btn1,
                binding.btn2,
                binding.btn3,
                binding.btn4,
                binding.btn5,
                binding.btn6,
                binding.btn7,
                binding.btn8,
                binding.btn9,
                ).forEach { it.setOnClickListener(this) }

        return binding.root
    }

    override fun onClick(v: View?) {
        // Presses after the 11th digit are ignored. The cast relies on every registered view being
        // one of the TextView digit buttons, whose label is appended.
        if (phone.length < 11) {
            phone += (v as TextView).text
            inputMask.clear()
            inputMask.insertFront(phone)
            binding.textViewNumber.setText(inputMask.toString())
        }
        // This check is separate from the one above so that the press adding the 11th digit also
        // lights the enter button.
        if (phone.length == 11) {
            binding.btnEnter.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.colorPrimary, null))
        }
    }
}
