/*
 * Shows a caption, an optional description and an OK button in a dialog with no title and a
 * transparent window. The dialog picks a one-button or a two-button layout depending on the cancel
 * title argument. All text comes from fragment arguments. The caller sets the listeners before
 * showing the dialog. Each button dismisses the dialog before calling its listener.
 */
package com.jaldelin.terminal.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jaldelin.terminal.databinding.AppdialogOneBinding
import com.jaldelin.terminal.databinding.AppdialogTwoBinding

/**
 * Message with an OK button, plus a Cancel button when a "cancelTitle" argument is given.
 */
class MessageDialog : DialogFragment() {
	/**
	 * The listeners are kept only in fields, not in the arguments, so a dialog the framework
	 * recreates has none set; a null listener means the button only closes the dialog.
	 */
	private var okListener: View.OnClickListener? = null
	private var cancelListener: View.OnClickListener? = null

	fun setOkListener(listener: View.OnClickListener?) {
		okListener = listener
	}

	fun setCancelListener(listener: View.OnClickListener?) {
		cancelListener = listener
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val cancelTitle = arguments?.getString("cancelTitle")
		// Only a missing cancelTitle picks the one-button layout; an empty string still picks the
		// two-button one, with an empty Cancel label.
		if (cancelTitle == null) {
			val b = AppdialogOneBinding.inflate(inflater, container, false)
			fill(b.textViewCaption, b.textViewDescription, b.buttonOK)
			return b.root
		}
		val b = AppdialogTwoBinding.inflate(inflater, container, false)
		fill(b.textViewCaption, b.textViewDescription, b.buttonOK)
		b.buttonCancel.text = cancelTitle
		// Same order as OK: the dialog dismisses first, then the cancel listener runs.
		b.buttonCancel.setOnClickListener {
			dismiss()
			cancelListener?.onClick(it)
		}
		return b.root
	}

	private fun fill(caption: TextView, description: TextView, buttonOK: Button) {
		// A missing title gives an empty caption.
		caption.text = arguments?.getString("title") ?: ""
		val text = arguments?.getString("text")
		description.text = text ?: ""
		// A null or empty text hides the description so it takes no space in the layout.
		description.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
		// Without "okTitle" the button keeps the layout's text.
		arguments?.getString("okTitle")?.let { buttonOK.text = it }
		// The dialog closes before the listener runs, so the listener may open another one.
		buttonOK.setOnClickListener {
			dismiss()
			okListener?.onClick(it)
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = Dialog(requireContext())
		// The dialog is built by hand with no title bar and a transparent window, so only the
		// inflated layout is visible.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return dialog
	}
}
