/*
 * Dialog fragment that lists the "data" strings through FilterAdapter and relays the adapter's
 * result to the caller. When the adapter sends a result, the dialog adds its "pos" argument to the
 * bundle, forwards it with the same code to the "receiver" argument and dismisses itself. Without
 * a list no adapter is set, so the list stays empty.
 */
package com.jaldelin.terminal.ui.dialogs

import android.app.Dialog
import android.graphics.Color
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
import com.jaldelin.terminal.ui.adapters.FilterAdapter

class ListDialog : DialogFragment() {
	private val TAG = javaClass.simpleName

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val list = arguments?.getStringArrayList("data")
		// Defaults to 0 without arguments and is added to every forwarded result.
		val pos = arguments?.getInt("pos") ?: 0
		val rc = arguments?.getParcelable<ResultReceiver>("receiver")

		Log.i(TAG, list?.size.toString())

		val rootView = inflater.inflate(R.layout.appdialog_list, null, false)
		val rv = rootView.findViewById<RecyclerView>(R.id.recyclerView)!!

		rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
		if (list != null) {
			// Handler() binds to this thread's looper, so results from the adapter are delivered
			// on the main thread where onCreateView runs.
			rv.adapter = FilterAdapter(list, object : ResultReceiver(Handler()) {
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

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		Dialog(requireActivity()).apply {
			requestWindowFeature(Window.FEATURE_NO_TITLE)
			window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}.let {
			return it
		}
	}
}
