/*
 * Dialog fragment that lists the parcelable Service items from the "data" argument through
 * FilterServiceAdapter. Each result from the adapter gets the "pos" argument added and is
 * forwarded with its code to the "receiver" argument, and then the dialog dismisses itself.
 * onResume widens the window to a fixed share of the screen. Without a list no adapter is set.
 */
package com.jaldelin.terminal.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.Service
import com.jaldelin.terminal.ui.adapters.FilterServiceAdapter
import kotlin.math.min

class ListSpecServicesDialog(): DialogFragment() {
	private val TAG = javaClass.simpleName

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val list = arguments?.getParcelableArrayList<Service>("data")
		val pos = arguments?.getInt("pos") ?: 0
		val rc = arguments?.getParcelable<ResultReceiver>("receiver")

		Log.i(TAG, list?.size.toString())

		val rootView = inflater.inflate(R.layout.appdialog_list, null, false)
		val rv = rootView.findViewById<RecyclerView>(R.id.recyclerView)!!

		rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
		if (list != null) {
			rv.adapter = FilterServiceAdapter(list, object : ResultReceiver(Handler()) {
				override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
					(resultData ?: Bundle()).apply {
						putInt("pos", pos)
					}.let {
						rc?.send(resultCode, it)
					}
					dismiss()
				}
			})
		}

		return rootView
	}

	override fun onResume() {
		super.onResume()

		// Runs on every resume, after onCreateDialog has built the dialog and its window.
		val display = requireActivity().windowManager.defaultDisplay
		val size = Point()
		display.getSize(size)
		// Seven eighths of the shorter screen side, e.g. 1080 px gives 945 px.
		val dialogWidth = min(size.x, size.y)*7 / 8
		dialog!!.window!!.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// A title-less dialog with a transparent window lets the layout draw its own background.
		Dialog(requireActivity()).apply {
			requestWindowFeature(Window.FEATURE_NO_TITLE)
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}.let {
			return it
		}
	}
}
