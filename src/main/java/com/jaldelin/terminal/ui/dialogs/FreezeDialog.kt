/*
 * Dialog fragment that lets the user choose a start date and a day count, then returns them to the
 * ResultReceiver passed as the "receiver" argument. The count starts at 1. The plus and minus
 * buttons keep it between 0 and the "maxDays" argument and update both the title and the counter.
 * OK sends a bundle with "days" and "date" and Cancel sends null, both with result code 0, so the
 * caller tells them apart by the bundle.
 */
package com.jaldelin.terminal.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jaldelin.terminal.R
import java.util.Calendar
import java.util.Date
import kotlin.math.min

class FreezeDialog: DialogFragment() {
	/**
	 * Epoch milliseconds; it stays at the dialog's creation time unless the picker changes the
	 * date.
	 */
	var date: Long = Date().time
	var count: Int = 1
	var maxCount: Int = 1

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val rc = arguments?.getParcelable<ResultReceiver>("receiver")
		// getInt gives 0 when arguments exist without "maxDays"; plus then leaves the count at 0,
		// since (0+1).coerceAtMost(0) is 0.
		maxCount = arguments?.getInt("maxDays") ?: 1
		val v = inflater.inflate(R.layout.dialog_freeze, null, false)

		val buttonOK = v.findViewById<View>(R.id.buttonOK) as TextView
		val buttonCancel = v.findViewById<View>(R.id.buttonCancel) as TextView
		val datePicker = v.findViewById<View>(R.id.datePicker) as DatePicker
		val btnPlus = v.findViewById<View>(R.id.btnPlus)!!
		val btnMinus = v.findViewById<View>(R.id.btnMinus)!!
		val textViewTitle = v.findViewById<View>(R.id.textViewTitle) as TextView
		val textViewCount = v.findViewById<View>(R.id.textViewCount) as TextView

		datePicker.setOnDateChangedListener { _, year, month, day ->
			val c = Calendar.getInstance()
			c.set(Calendar.YEAR, year)
			c.set(Calendar.MONTH, month)
			c.set(Calendar.DAY_OF_MONTH, day)

			date = c.time.time
		}

		textViewCount.text = count.toString()

		buttonOK.setOnClickListener {
			val data = Bundle()
			// Takes the digits of the shown count, e.g. "3" gives 3; if none remain, the bundle
			// goes out without keys.
			Regex("[^0-9]").replace(textViewCount.text.toString(), "").let {
				if (it.isNotEmpty()) {
					data.putInt("days", it.toInt())
					data.putLong("date", date)
				}
			}
			rc?.send(0, data)

			dismiss()
		}
		buttonCancel.setOnClickListener {
			rc?.send(0, null)
			dismiss()
		}

		btnPlus.setOnClickListener {
			count = (count+1).coerceAtMost(maxCount)
			textViewTitle.text = resources.getQuantityString(R.plurals.days, count, count)
			textViewCount.text = count.toString()
		}
		btnMinus.setOnClickListener {
			count = (count-1).coerceAtLeast(0)
			textViewTitle.text = resources.getQuantityString(R.plurals.days, count, count)
			textViewCount.text = count.toString()
		}

		return v
	}

	override fun onResume() {
		super.onResume()

		val display = requireActivity().windowManager.defaultDisplay
		val size = Point()
		display.getSize(size)
		// Half of the shorter screen side, e.g. 1080x1920 gives 540 px.
		val dialogWidth = min(size.x, size.y) / 2
		dialog!!.window!!.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = Dialog(requireContext())
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		// A transparent window background lets only the layout's own background show.
		dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return dialog
	}
}
