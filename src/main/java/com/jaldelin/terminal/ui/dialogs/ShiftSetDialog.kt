/*
 * Shows hour and minute pickers, preset from the arguments, and reports the choice through the
 * ResultReceiver passed as the receiver argument. Each button sends one result and then dismisses
 * the dialog.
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
import com.jaldelin.terminal.databinding.DialogShiftSetBinding

/**
 * Picks the automatic shift time. OK sends code 0 with "hour" and "minute", Manual sends code 1
 * (automatic shift off) and Cancel sends code 0 with no bundle.
 */
class ShiftSetDialog : DialogFragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// This may be null, in which case every button only closes the dialog.
		val rc = arguments?.getParcelable<ResultReceiver>("receiver")
		val binding = DialogShiftSetBinding.inflate(inflater, container, false)

		// Positions equal the values, so hour 7 is item 7.
		binding.pickerHour.setData((0..23).map { "%02d".format(it) })
		binding.pickerMinute.setData((0..59).map { "%02d".format(it) })
		// A missing hour or minute argument reads as 0, so that picker starts at 00.
		binding.pickerHour.setSelectedItemPosition(arguments?.getInt("hour") ?: 0)
		binding.pickerMinute.setSelectedItemPosition(arguments?.getInt("minute") ?: 0)

		binding.buttonOK.setOnClickListener {
			val data = Bundle()
			// The selected position is sent as the value itself; for example positions 9 and 30
			// send hour 9 and minute 30.
			data.putInt("hour", binding.pickerHour.currentItemPosition)
			data.putInt("minute", binding.pickerMinute.currentItemPosition)
			rc?.send(0, data)
			dismiss()
		}
		binding.buttonManual.setOnClickListener {
			rc?.send(1, null)
			dismiss()
		}
		binding.buttonCancel.setOnClickListener {
			// Cancel sends the same code as OK, so the receiver tells them apart by the null
			// bundle.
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
