/*
 * Admin screen for two organisations taken from the config. It runs card-terminal operations (cash
 * collection, search, full or short report) through one Pos per organisation, and Atol fiscal
 * operations (Z report, X report, open shift) through the view model on the IO dispatcher. Pos
 * results come back through the shared plistener, which appends them to the message log and prints
 * receipts. View-model results arrive through msgAdminData and go to handleAtolMessage. The org
 * switch changes currentPos and currentOrgId together. onResume waits up to two seconds for a
 * printer, and entering a new GUID reloads the config, which re-initialises Atol and Pos in the
 * activity.
 */
package com.jaldelin.terminal.ui.fragments.admin

import android.os.Bundle
import android.os.ResultReceiver
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.internal.TextWatcherAdapter
import com.jaldelin.terminal.R
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.data.AutoShiftConfig
import com.jaldelin.terminal.data.Org
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentAdmin2Binding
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

class AdminFragment2Org : PrinterFragment<FragmentAdmin2Binding, VmAdmin>(VmAdmin::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAdmin2Binding =
        FragmentAdmin2Binding::inflate

/**********************************************************************************************
KOTLIN                        Переменные
**********************************************************************************************/

    var currentPos: Pos? = null
    /**
     * Starts as the first organisation's id to match processors[0]. The org switch keeps the two
     * in step.
     */
    var currentOrgId = conf.orgIds[0].orgId

    /**
     * Both Pos instances share this listener. It is declared before processors so that it is
     * already initialised when those constructors receive it.
     */
    private val plistener = object : PosListener {
        override fun onProgress(state: String) {
            // Progress lines are appended, not replacing the log, so a single operation builds up
            // a running log. The start* methods clear it beforehand.
            val text = binding.textViewMessages.text.toString()
            binding.textViewMessages.text = "$text\n$state"
        }

        /**
         * @param printData для печати квитанции.
         * @param text опционально. Если text != null, то в UI появится выводимая строка
         */
        override fun onSuccess(printData: String?, text: String?, opcode: PosOperation) {
            // Hides the progress shown by the start* method that began the operation.
            parentActivity.hideProgress()
            text?.let {
                val s = binding.textViewMessages.text.toString() + "\n" + text
                binding.textViewMessages.text = s
            }
            printData?.let {
                val s = binding.textViewMessages.text.toString() + "\n" +
                        getString(R.string.printer_print_receipt) + "\n" + printData
                binding.textViewMessages.text = s
                // The receipt is both shown in the log and sent to the printer. If printer is
                // null, only the log is updated.
                printer?.printData(printData)
            }
        }

        override fun onFail(printData: String?, text: String?, opcode: PosOperation) {
            parentActivity.hideProgress()
            // On failure the active terminal is stopped. Any receipt data is still printed, and
            // the screen is left once the error dialog is closed.
            currentPos?.stop()
            printData?.let {
                val s = binding.textViewMessages.text.toString() + "\n" +
                        getString(R.string.printer_print_receipt) + "\n" + printData
                binding.textViewMessages.text = s
                printer?.printData(printData)
            }
            parentActivity.showMessage(getString(R.string.error), getString(R.string.err_pos_pay)) {
                popBackStack()
            }
        }
    }

    /**
     * Indices 0 and 1 are read directly here and in processors, so the config must hold at least
     * two organisations. With fewer, List.get throws IndexOutOfBoundsException while the fragment
     * is being constructed.
     */
    val orgs: List<Org> = conf.orgIds

    private val processors = mutableListOf<Pos>(
            Pos(orgs[0].posIp, orgs[0].posPort, orgs[0].posId, plistener),
            Pos(orgs[1].posIp, orgs[1].posPort, orgs[1].posId, plistener))

    /**********************************************************************************************
    KOTLIN                          Методы класса
    **********************************************************************************************/

    fun printData(str: String?) {
        // Does nothing for a null string or when no printer is attached.
        str?.let {
            printer?.printData(str)
        }
    }

    fun handleAtolMessage(msg: String) {
        parentActivity.hideProgress()
        // Unlike the Pos listener, this replaces the log with the Atol result instead of appending
        // to it.
        binding.textViewMessages.text = msg
        printData(msg)
    }

/**********************************************************************************************
ANDROID                       Активность и фрагмент
**********************************************************************************************/

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Ends every Z, X and open-shift operation started below: the progress is hidden and the
        // result is shown and printed.
        vm.msgAdminData.observe(viewLifecycleOwner) { result ->
            // Операция выполнена - прятать ProgressBar
            handleAtolMessage(result)
        }

        vm.configData.observe(viewLifecycleOwner) { cfg ->
            binding.llGuidInc.tvGuidSet.isEnabled = false
            parentActivity.initAtolAndPos()
        }

        /**                                                                            Слушатели **/
        currentPos = processors[0]
        binding.apply {
            tvOrg1.text = conf.orgIds[0].orgTitle
            tvOrg2.text = conf.orgIds[1].orgTitle
            // Off selects organisation 0 and on selects organisation 1, for both the terminal and
            // the Atol org id.
            switchOrg.setOnCheckedChangeListener { switch, isChecked ->
                currentPos = if (isChecked) processors[1] else processors[0]
                currentOrgId = if (isChecked) conf.orgIds[1].orgId else conf.orgIds[0].orgId
            }
            btnBack.setOnClickListener {
                parentActivity.hideProgress()
                // Stops the current terminal before leaving so that it does not keep running after
                // the screen is closed.
                currentPos?.stop()
                popBackStack()
            }

            btnInkasso.setOnClickListener { startInkasso() }

            btnSearch.setOnClickListener { startSearch() }
            btnReport.setOnClickListener {
                // switchType checked means a full report. Unchecked means a short report.
                startReport(if (binding.switchType.isChecked) ReportType.Full else ReportType.Short)
            }
            btnZet.setOnClickListener {
                // When payments are disabled the click does nothing at all, and no progress is
                // shown.
                if (conf.paymentEnabled) {
                    parentActivity.showProgress()
                    lifecycleScope.launch(Dispatchers.IO) {
                        vm.buildZetReport(requireContext(), currentOrgId, true)
                    }
                }
            }
            btnX.setOnClickListener {
                parentActivity.showProgress()
                lifecycleScope.launch(Dispatchers.IO) {
                    vm.buildXReport(requireContext(), currentOrgId, true)
                }
            }
            btnOpenShift.setOnClickListener {
                parentActivity.showProgress()
                lifecycleScope.launch(Dispatchers.IO) {
                    vm.openShiftAtol(requireContext(), currentOrgId, true)
                }
            }
            btnAutoShift.setOnClickListener {
                var config: AutoShiftConfig? = null
                // Loads the saved auto-shift time for the current organisation's index. The !!
                // throws if getIdx finds no index for currentOrgId.
                Prefs.prefs?.apply {
                    //Считать автосмену
                    config = readAutoShiftConf(AtolHelper.getIdx(currentOrgId, conf)!!)
                }

                //Вызвать диалог
                val dialog = ShiftSetDialog()
                val bundle = Bundle()
                // Hour and minute are passed only when a saved config exists. Otherwise the dialog
                // gets neither key.
                config?.let { cfg ->
                    bundle.putInt("hour", cfg.hour)
                    bundle.putInt("minute", cfg.minute)
                }
                // The dialog reports back through this receiver. A result bundle saves the new
                // time and starts the activity's auto-shift task, and code 1 stops it.
                bundle.putParcelable("receiver", object : ResultReceiver(mHandler) {
                    override fun onReceiveResult(code: Int, bundle: Bundle?) {
                        bundle?.let {
                            val h = it.getInt("hour")
                            val m = it.getInt("minute")
                            // Built from currentOrgId as it is when the result arrives, with the
                            // chosen hour and minute.
                            val acfg = AutoShiftConfig(currentOrgId, h, m, null)

                            //Записать автосмену
                            Prefs.prefs?.apply {
                                writeAutoShiftConf(acfg, AtolHelper.getIdx(currentOrgId, conf)!!)
                            }

                            //Запустить автосмену в активити
                            parentActivity.startAutoShiftTask(acfg)
                        }
                        if (code == 1) {
                            // Uses the config read when the button was clicked, which is null if
                            // nothing was saved.
                            parentActivity.stopAutoShiftTask(config)
                        }
                    }
                })
                dialog.arguments = bundle
                // The dialog cannot be dismissed by cancelling, so it closes only through its own
                // controls.
                dialog.isCancelable = false
                dialog.show(childFragmentManager, "dialog")
            }

            /**                                                                             GUID **/
            llGuidInc.tvGuidSet.isEnabled = false
            // Shows the stored GUID. This throws if prefs or the stored guid is null.
            llGuidInc.etGuid.setText(Prefs.prefs!!.guid!!)
            llGuidInc.tvGuidSet.setOnClickListener {
                // Surrounding whitespace is trimmed before the config is requested. The result
                // arrives through configData.
                vm.loadConfig(llGuidInc.etGuid.text.toString().trim())
            }
            llGuidInc.etGuid.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    // Any edit re-enables the set button, including typing back the same text.
                    llGuidInc.tvGuidSet.isEnabled = true
                }
            })

        }

        // This progress stays visible until the printer poll in onResume hides it.
        parentActivity.showProgress(getString(R.string.printer_initializing))

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        //Ждать появления принтера не дольше 2 секунд, затем спрятать прогресс
        //или сообщить об ошибке инициализации
        val start = System.currentTimeMillis()
        // Checks for the printer every 200 ms. For example, if it appears at 500 ms, the checks at
        // 0, 200 and 400 ms fail and the one at about 600 ms succeeds. If there is still no
        // printer after 2000 ms, an error is shown and the screen is closed.
        lifecycleScope.launch(Dispatchers.IO) {
            while (true) {
                if (printer != null || System.currentTimeMillis() - start >= 2000) {
                    // Views and dialogs must be touched on the main thread, so the loop switches
                    // there only for its single final update.
                    withContext(Dispatchers.Main) {
                        if (printer == null) {
                            parentActivity.hideProgress()
                            parentActivity.showMessage(getString(R.string.attention),
                                    getString(R.string.err_init_printer)) {
                                popBackStack()
                            }
                        } else {
                            parentActivity.hideProgress()
                        }
                    }
                    break
                }
                delay(200)
            }
        }
    }

    /**********************************************************************************************
    KOTLIN                                 POS
    **********************************************************************************************/
    private fun startInkasso() {
        // Each Pos action shows progress, clears the log and starts the operation on the selected
        // terminal. Results arrive later through plistener.
        parentActivity.showProgress()
        binding.textViewMessages.text = ""
        currentPos?.inkasso()
    }

    private fun startSearch() {
        parentActivity.showProgress()
        binding.textViewMessages.text = ""
        currentPos?.search()
    }

    private fun startReport(type: ReportType) {
        parentActivity.showProgress()
        binding.textViewMessages.text = ""
        // Full runs fullReport and any other type runs shortReport. If currentPos is null nothing
        // starts, and the progress stays visible.
        if (type == ReportType.Full) currentPos?.fullReport()
        else currentPos?.shortReport()
    }

}
