/*
 * Collects a whole-number sum from a text field, in a dialog with no title and a transparent
 * window, and delivers it through the ResultReceiver given as the receiver argument.
 */
package com.jaldelin.terminal.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.jaldelin.terminal.databinding.DialogEnterSumBinding

/**
 * Asks for a sum in whole roubles and sends it as the result code; Cancel sends 0.
 */
class SumDialog : DialogFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// A missing receiver means both buttons just close the dialog, or do nothing when the sum
		// is invalid.
		val rc = arguments?.getParcelable<ResultReceiver>("receiver")
		val binding = DialogEnterSumBinding.inflate(inflater, container, false)

		// An empty or zero sum keeps the dialog open.
		binding.btnApply.setOnClickListener {
			// Text that is not a number or does not fit an Int becomes 0, so "12a" and
			// "3000000000" keep the dialog open, as does "-5"; " 150 " is trimmed and sends 150.
			val sum = binding.etSum.text.toString().trim().toIntOrNull() ?: 0
			if (sum > 0) {
				rc?.send(sum, null)
				dismiss()
			}
		}
		binding.btnCancel.setOnClickListener {
			// A valid sum is always above 0, so the receiver can read code 0 as cancel.
			rc?.send(0, null)
			dismiss()
		}
		return binding.root
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = Dialog(requireContext())
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return dialog
	}
}
