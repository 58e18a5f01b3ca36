/*
 * Runs an admin screen that sends terminal operations to a PosProcessor script and to view-model
 * calls, and prints their results. onCreateView connects view-model observers, the auto-shift
 * dialog and the GUID editor, and wires the buttons to processor script steps (collection, bill
 * search, reports, start/stop) and to background Z-report, X-report and open-shift jobs. Processor
 * log lines build up in textViewMessages, and a Success state prints the processor's print text
 * through the inherited printer. onResume waits up to 2 s for that printer and leaves the screen
 * if none appears. The processor callbacks rely on p, which onCreateView sets.
 */
package com.jaldelin.terminal.ui.fragments.admin

import android.os.Bundle
import android.os.ResultReceiver
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.internal.TextWatcherAdapter
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.AutoShiftConfig
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentAdminBinding
import com.jaldelin.terminal.pos_usc.PosProcessor
import com.jaldelin.terminal.pos_usc.ProcState
import com.jaldelin.terminal.pos_usc.ReportType
import com.jaldelin.terminal.pos_usc.ScriptType
import com.jaldelin.terminal.ui.dialogs.ShiftSetDialog
import com.jaldelin.terminal.ui.fragments.common.PrinterFragment
import com.jaldelin.terminal.ui.utils.Preferences
import com.jaldelin.terminal.ui.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdminFragment : PrinterFragment<FragmentAdminBinding, VmAdmin>(VmAdmin::class.java) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAdminBinding =
        FragmentAdminBinding::inflate
    /**
     * Read once when the fragment is built. Every shift, report and auto-shift action uses
     * orgIds[0], so an empty list makes those clicks throw.
     */
    val orgIds = conf.orgIds
    /**
     * Points to processor once onCreateView runs. Until then the Success branch passes null to
     * printData, and nothing is printed.
     */
    private var p: PosProcessor? = null
    /**
     * The first lambda adds each log message on a new line, but only while the fragment is
     * visible. The second lambda reacts to state changes and ignores every state except Success
     * and Error.
     */
    private val processor = PosProcessor(
        { logMsg ->
            if (isVisible) binding.textViewMessages.text =
                binding.textViewMessages.text.toString() + "\n" + logMsg
        },
        { procState, _ ->
            Log.i(TAG, "state in fragment: ${procState.name}")
            when (procState) {
                ProcState.Success -> {
                    printData(p?.getPrint32())
                    // Pauses the callback's thread for 500 ms between starting the print and
                    // showing the success message.
                    Thread.sleep(500)
                    parentActivity.showMessage(getString(R.string.success), getString(R.string.op_completed))
                }

                ProcState.Error -> {
                    parentActivity.showMessage(
                        getString(R.string.error),
                        getString(R.string.err_pos_pay)
                    )
                }

                else -> {}
            }
        }, ScriptType.Manual
    )

    /**
     * Null text is skipped, and nothing is printed while the inherited printer is null.
     */
    fun printData(str: String?) {
        if (str != null) printer?.printData(str)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        p = processor

        // Results of the Z, X and open-shift jobs arrive here. handleAtolMessage also clears the
        // progress shown when those buttons are clicked.
        vm.msgAdminData.observe(viewLifecycleOwner) {
            handleAtolMessage(it)
        }
        // Fires after loadConfig succeeds. It hides the keyboard, grays out the set button again
        // until the GUID is edited, and reinitialises the devices.
        vm.configData.observe(viewLifecycleOwner) {
            with(binding.llGuidInc) {
                Utils.hideKeyboardFrom(requireContext(), etGuid)
                tvGuidSet.apply {
                    isEnabled = false
                    setBackgroundColor(resources.getColor(R.color.grayLight))
                }
            }
            parentActivity.showMessage(getString(R.string.message), getString(R.string.setting_loaded))
            parentActivity.initAtolAndPos()
        }

        binding.btnBack.setOnClickListener {
            processor.stop()
            popBackStack()
        }
        binding.btnInkasso.setOnClickListener {
            startInkasso()
        }
        binding.btnSearch.setOnClickListener {
            val billNum = binding.editTextSearch.text.toString()
            // A blank search field does nothing.
            if (billNum.isNotEmpty())
                startSearch(billNum)
        }
        binding.btnReport.setOnClickListener {
            // A checked switch requests a Full report, and an unchecked one a Short report.
            val full = binding.switchType.isChecked
            startReport(if (full) ReportType.Full else ReportType.Short)
        }
        binding.btnZet.setOnClickListener {
            // While payments are disabled, the Z button does nothing and shows no progress.
            if (conf.paymentEnabled) {
                parentActivity.showProgress()
                // Runs on IO off the main thread. The result comes back through msgAdminData.
                lifecycleScope.launch(Dispatchers.IO) {
                    vm.buildZetReport(requireContext(), orgIds[0].orgId, true)
                }
            }
        }
        binding.btnX.setOnClickListener {
            parentActivity.showProgress()
            lifecycleScope.launch(Dispatchers.IO) {
                vm.buildXReport(requireContext(), orgIds[0].orgId, true)
            }
        }
        binding.btnStart.setOnClickListener {
            processor.start()
        }
        binding.btnStop.setOnClickListener {
            processor.stop()
        }
        binding.btnOpenShift.setOnClickListener {
            parentActivity.showProgress()
            lifecycleScope.launch(Dispatchers.IO) {
                vm.openShiftAtol(requireContext(), orgIds[0].orgId, true)
            }
        }
        binding.btnAutoShift.setOnClickListener {
            // Reads the saved config from slot 0. If none is saved, the dialog opens without hour
            // and minute arguments.
            val autoshiftconf = Preferences.prefs?.readAutoShiftConf(0)
            val shiftSetDialog = ShiftSetDialog()
            val bundle = Bundle()
            if (autoshiftconf != null) {
                bundle.putInt("hour", autoshiftconf.hour)
                bundle.putInt("minute", autoshiftconf.minute)
            }

            // If result data is returned, the chosen time is saved to slot 0 for orgIds[0] and the
            // task starts. Result code 1 stops the task. The stop call receives the config read
            // when the dialog opened, not one saved in this callback. If data and code 1 arrive
            // together, the task is started and then stopped.
            bundle.putParcelable("receiver", object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    if (resultData != null) {
                        val hour = resultData.getInt("hour")
                        val minute = resultData.getInt("minute")
                        val autoshiftconf = AutoShiftConfig(orgIds[0].orgId, hour, minute, null)
                        Preferences.prefs?.writeAutoShiftConf(autoshiftconf, 0)
                        parentActivity.startAutoShiftTask(autoshiftconf)
                    }
                    if (resultCode == 1) {
                        parentActivity.stopAutoShiftTask(autoshiftconf)
                    }
                }
            })
            bundle.putLong("autoShiftTime", Utils.loadLong(requireContext(), "autoShiftTime"))
            shiftSetDialog.arguments = bundle
            // Back presses and outside touches do not dismiss the dialog.
            shiftSetDialog.isCancelable = false
            shiftSetDialog.show(childFragmentManager, "dialog")
        }

        // The set button starts disabled. The saved GUID is filled in before the watcher is added,
        // so only a user edit enables the button.
        with(binding.llGuidInc) {
            tvGuidSet.apply {
                isEnabled = false
                setBackgroundColor(resources.getColor(R.color.grayLight))
            }
            // Throws if preferences or the stored GUID is null.
            val guid = Preferences.prefs!!.guid!!
            etGuid.setText(guid)
            tvGuidSet.setOnClickListener {
                val tmpGuid = etGuid.text.toString()
                // Surrounding whitespace is trimmed before the config is requested.
                vm.loadConfig(tmpGuid.trim())
            }
            etGuid.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    tvGuidSet.apply {
                        isEnabled = true
                        setBackgroundColor(resources.getColor(R.color.colorPrimary))
                    }
                }
            })
        }
        // onResume's printer poll clears this progress indicator.
        parentActivity.showProgress(getString(R.string.printer_initializing))
        return binding.root
    }

    /**
     * Replaces the accumulated log instead of appending to it, and also prints the message.
     */
    private fun handleAtolMessage(msg: String) {
        parentActivity.hideProgress()
        binding.textViewMessages.text = msg
        printData(msg)
    }

    override fun onResume() {
        super.onResume()
        val timer = System.currentTimeMillis()
        // Poll until the printer is available or 2 s have passed, then update the UI on the main thread
        lifecycleScope.launch(Dispatchers.IO) {
            while (true) {
                // For example, if the printer is ready at 500 ms, the wait ends at the next 200 ms
                // poll; with no printer it ends at 2000 ms with the failure message.
                if (printer == null && (System.currentTimeMillis() - timer) < 2000) {
                    delay(200)
                } else {
                    withContext(Dispatchers.Main) {
                        // Confirming the failure message leaves the screen.
                        if (printer == null) {
                            parentActivity.hideProgress()
                            val attention = getString(R.string.attention)
                            parentActivity.showMessage(attention, "Не удалось инициализировать принтер") {
                                popBackStack()
                            }
                        } else {
                            parentActivity.hideProgress()
                        }
                    }
                    break
                }
            }
        }
    }

    /**
     * Clears the log and puts the script in Ready before the collection runs.
     */
    fun startInkasso() {
        binding.textViewMessages.text = ""
        processor.setScriptorState(ProcState.Ready)
        processor.inkasso()
    }

    /**
     * Clears the log and sets NeedLogin before the search runs. startReport follows the same
     * order.
     */
    fun startSearch(billNum: String) {
        binding.textViewMessages.text = ""
        processor.setScriptorState(ProcState.NeedLogin)
        processor.search(billNum)
    }

    /**
     * The report runs with the type chosen by the switch in onCreateView.
     */
    fun startReport(type: ReportType) {
        binding.textViewMessages.text = ""
        processor.setScriptorState(ProcState.NeedLogin)
        processor.report(type)
    }
}
