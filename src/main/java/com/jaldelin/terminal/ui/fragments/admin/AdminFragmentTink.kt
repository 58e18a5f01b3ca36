/*
 * Runs an admin screen that drives a card terminal through a Pos object and a fiscal printer
 * through the VmAdmin view model. Pos actions (cash collection, search, reports) report back
 * through plistener, which appends to a text log and prints any receipt. Z, X and open-shift work
 * runs on the IO dispatcher, and the view model's messages come back via msgAdminData to
 * handleAtolMessage. onCreateView sets currentPos and shows a progress dialog, and onResume then
 * waits briefly for the printer. Automatic shift times are edited in ShiftSetDialog, which answers
 * through a ResultReceiver.
 */
package com.jaldelin.terminal.ui.fragments.admin

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.ResultReceiver
import androidx.lifecycle.lifecycleScope
import com.google.android.material.internal.TextWatcherAdapter
import com.jaldelin.terminal.R
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.data.AutoShiftConfig
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentAdminTinkBinding
import com.jaldelin.terminal.pos_tink.Pos
import com.jaldelin.terminal.pos_tink.PosListener
import com.jaldelin.terminal.pos_tink.PosOperation
import com.jaldelin.terminal.pos_usc.ReportType
import com.jaldelin.terminal.ui.dialogs.ShiftSetDialog
import com.jaldelin.terminal.ui.fragments.common.PrinterFragment
import com.jaldelin.terminal.ui.utils.Preferences.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdminFragmentTink : PrinterFragment<FragmentAdminTinkBinding, VmAdmin>(VmAdmin::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAdminTinkBinding =
        FragmentAdminTinkBinding::inflate

    /**
     * Stays null until onCreateView picks the first processor, so every Pos call below uses a safe
     * call and does nothing before then.
     */
    var currentPos: Pos? = null
    /**
     * Reads index 0 while the fragment is constructed, so conf.orgIds must be non-empty by then.
     */
    var currentOrgId: String = conf.orgIds[0].orgId

    @SuppressLint("SetTextI18n")
    private val plistener = object : PosListener {
        // Each state goes on its own new line, so the log keeps growing until a start method
        // clears it.
        override fun onProgress(state: String) {
            binding.textViewMessages.text = "${binding.textViewMessages.text}\n$state"
        }

        // Message text is appended before the receipt; the receipt is always shown, but it is
        // printed only if a printer is already attached.
        override fun onSuccess(printData: String?, text: String?, opcode: PosOperation) {
            text?.let {
                binding.textViewMessages.text = "${binding.textViewMessages.text}\n$text"
            }
            printData?.let {
                binding.textViewMessages.text = "${binding.textViewMessages.text}\n${getString(R.string.printer_print_receipt)}\n$it"
                printer?.printData(printData)
            }
        }

        // The POS session is stopped first, any receipt is still shown and printed, and closing
        // the error dialog leaves the screen.
        override fun onFail(printData: String?, text: String?, opcode: PosOperation) {
            currentPos?.stop()
            printData?.let {
                binding.textViewMessages.text = "${binding.textViewMessages.text}\n${getString(R.string.printer_print_receipt)}\n$it"
                printer?.printData(printData)
            }
            parentActivity.showMessage(getString(R.string.error), getString(R.string.err_pos_pay))
            { popBackStack() }
        }
    }

    /**
     * Holds a single Pos built from the first organisation's address, port and id. It is created
     * lazily on first use in onCreateView, after plistener exists.
     */
    private val processors: MutableList<Pos> by lazy {
        mutableListOf(Pos(conf.orgIds[0].posIp, conf.orgIds[0].posPort, conf.orgIds[0].posId, plistener))
    }

    fun printData(str: String?){
        str?.let{
            printer?.printData(str)
        }
    }

    /**
     * Hides the progress shown by the Z, X and open-shift buttons and replaces the log rather than
     * appending to it.
     */
    private fun handleAtolMessage(msg: String) {
        parentActivity.hideProgress()
        binding.textViewMessages.text = msg
        printData(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        vm.msgAdminData.observe(viewLifecycleOwner, ::handleAtolMessage)
        // Once a configuration loads, Set is disabled again until the GUID is edited, and the
        // activity reinitialises the printer and POS.
        vm.configData.observe(viewLifecycleOwner){
            binding.llGuidInc.tvGuidSet.isEnabled = false
            parentActivity.initAtolAndPos()
        }

        currentPos = processors[0]

        binding.btnBack.setOnClickListener {
            currentPos?.stop()
            popBackStack()
        }

        binding.btnInkasso.setOnClickListener {
            startInkasso()
        }

        binding.btnSearch.setOnClickListener {
            startSearch()
        }

        binding.btnReport.setOnClickListener {
            // A checked switch selects the full report; otherwise the short one.
            if (binding.switchType.isChecked) {
                startReport(ReportType.Full)
            } else {
                startReport(ReportType.Short)
            }
        }

        binding.btnZet.setOnClickListener {
            // When payments are off, the tap does nothing and no progress is shown.
            if (conf.paymentEnabled) {
                parentActivity.showProgress()
                lifecycleScope.launch(Dispatchers.IO) {
                    vm.buildZetReport(requireContext(), currentOrgId, true)
                }
            }
        }

        binding.btnX.setOnClickListener {
            parentActivity.showProgress()
            lifecycleScope.launch(Dispatchers.IO) {
                vm.buildXReport(requireContext(), currentOrgId, true)
            }
        }

        binding.btnOpenShift.setOnClickListener {
            parentActivity.showProgress()
            lifecycleScope.launch(Dispatchers.IO) {
                vm.openShiftAtol(requireContext(), currentOrgId, true)
            }
        }

        binding.btnAutoShift.setOnClickListener {
            // getIdx must find the organisation, otherwise the non-null assertion throws.
            val storedConf = Prefs.prefs?.readAutoShiftConf(AtolHelper.getIdx(currentOrgId, conf)!!)
            ShiftSetDialog().apply {
                val bundle = Bundle().apply {
                    storedConf?.let {
                        putInt("hour", it.hour)
                        putInt("minute", it.minute)
                    }
                    putParcelable(
                        "receiver",
                        object : ResultReceiver(this@AdminFragmentTink.mHandler) {

                            // Data present means the new time is saved and started before the code
                            // check. A call carrying both data and code 1 therefore starts the new
                            // task and then stops the one built from the previously stored config.
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                resultData?.let { data ->
                                    val newConf = AutoShiftConfig(
                                        currentOrgId, data.getInt("hour"), data.getInt("minute"), null
                                    )
                                    Prefs.prefs?.writeAutoShiftConf(newConf, AtolHelper.getIdx(currentOrgId, conf)!!)
                                    parentActivity.startAutoShiftTask(newConf)
                                }

                                // Result code 1 turns the automatic shift off
                                when (resultCode) {
                                    1 -> parentActivity.stopAutoShiftTask(storedConf)
                                }
                            }
                        }
                    )
                }
                arguments = bundle
            }.run {
                // The dialog cannot be dismissed by back or outside taps, so it ends only through
                // its own buttons and the receiver.
                isCancelable = false
                show(this@AdminFragmentTink.childFragmentManager, "dialog")
            }
        }

        binding.llGuidInc.apply {
            tvGuidSet.isEnabled = false
            // Requires both prefs and a stored GUID, otherwise this throws.
            etGuid.setText(Prefs.prefs!!.guid!!)
            tvGuidSet.setOnClickListener {
                vm.loadConfig(etGuid.text.toString().trim())
            }
            // Any edit enables Set, even one that restores the original text.
            etGuid.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    tvGuidSet.isEnabled = true
                }
            })

        }
        // This progress dialog stays until the wait in onResume ends or handleAtolMessage hides
        // it.
        parentActivity.showProgress(getString(R.string.printer_initializing))
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The check runs every 200 ms, so the loop makes about ten passes before giving up.
        val started = System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) {
            // Wait up to 2 s for the printer to become available
            while (printer == null && System.currentTimeMillis() - started < 2000L) {
                delay(200L)
            }
            // Switches to the main thread because dialogs and navigation touch views.
            withContext(Dispatchers.Main) {
                if (printer == null) {
                    parentActivity.hideProgress()
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        getString(R.string.err_init_printer)
                    ) { popBackStack() }
                } else parentActivity.hideProgress()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startInkasso() {
        // Each start method clears the log so that only the new operation's listener output shows.
        binding.textViewMessages.text = ""
        currentPos?.inkasso()
    }

    @SuppressLint("SetTextI18n")
    private fun startSearch() {
        binding.textViewMessages.text = ""
        currentPos?.search()
    }

    @SuppressLint("SetTextI18n")
    private fun startReport(type: ReportType) {
        binding.textViewMessages.text = ""
        if (type == ReportType.Full) {
            currentPos?.fullReport()
        } else {
            currentPos?.shortReport()
        }
    }
}
