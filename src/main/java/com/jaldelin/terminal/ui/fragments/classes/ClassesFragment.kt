/*
 * Lists the client's classes from now until one month ahead, with a header row before each day's
 * classes, and lets a tapped row mark the client's arrival and print a slip. onCreateView wires
 * the back button, registers the observers and shows a progress message. onResume waits for the
 * printer and requests the classes. fillData rebuilds the shared row list and its adapter. A tap
 * reports a row position through a ResultReceiver, which is stored in idx and read back when the
 * view model confirms the mark.
 */
package com.jaldelin.terminal.ui.fragments.classes

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.AppointClasses
import com.jaldelin.terminal.databinding.FragmentClassesBinding
import com.jaldelin.terminal.ui.adapters.ClassesAdapter
import com.jaldelin.terminal.ui.fragments.common.PrinterFragment
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class ClassesFragment : PrinterFragment<FragmentClassesBinding, VmClasses>(
    VmClasses::class.java
) {
    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentClassesBinding =
        FragmentClassesBinding::inflate

    private lateinit var adapter: ClassesAdapter
    /**
     * Formats the arrival time on the printed slip as day.month.year and hours:minutes, with
     * literal text between them.
     */
    private val sdf = SimpleDateFormat("dd.MM.yyyy в HH:mm")
    /**
     * Position in apps of the last tapped row. The markData observer reads it later, so it must
     * still hold that tap's position when the confirmation arrives.
     */
    private var idx: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding.btnBack.setOnClickListener { navController.popBackStack() }
        init()
        parentActivity.showProgress(getString(R.string.printer_initializing))
        return binding.root
    }

    fun init() {
        // A single list is captured by both observers and the adapter, so every load mutates the
        // same instance.
        val apps = mutableListOf<AppointClasses>()
        vm.classesAppointData.observe(viewLifecycleOwner) { fillData(it, apps) }
        vm.markData.observe(viewLifecycleOwner) {
            // This updates only the row at idx. It flags that row as arrived and redraws just that
            // item.
            apps[idx].clientArrival = true
            this.adapter.notifyItemChanged(idx)
        }
    }

    override fun onResume() {
        super.onResume()
        val st = System.currentTimeMillis()
        // Polls every 200 ms for at most about 2000 ms, so the printer is checked roughly ten
        // times before the code gives up.
        lifecycleScope.launch(Dispatchers.IO) {
            // Wait for the printer, giving up after 2 seconds
            while (printer == null && System.currentTimeMillis() - st < 2000) {
                delay(200)
            }
            // The progress dialog is hidden on both paths. Without a printer, dismissing the
            // message leaves the screen.
            withContext(Dispatchers.Main) {
                if (printer == null) {
                    parentActivity.hideProgress()
                    parentActivity.showMessage(
                        getString(R.string.attention),
                        "Не удалось инициализировать принтер"
                    ) {
                        navController.popBackStack()
                    }
                } else parentActivity.hideProgress()
            }
        }
        val start = Date()
        // The request covers the moment of resume through the same time one month later.
        val end = DateTime().plusMonths(1).toDate()
        vm.getClientClasses(start, end)
    }

    private fun fillData(src: List<AppointClasses>, apps: MutableList<AppointClasses>) {
        // Each load (onResume runs it again) replaces the rows of the previous one.
        apps.clear()
        val lm = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = lm
        if (src.isEmpty()) return
        // Sets the boundary to midnight at the start of the day after the first class. For
        // example, a class at 18:00 on day D gives midnight of day D+1.
        var date = DateTime(src[0].appointmentStartdate!!.time).withMillisOfDay(0).plusDays(1).toDate()
        var first = true
        // A header row is inserted before the first class of each day
        for (it in src) {
            if (first) {
                apps.add(AppointClasses().apply { headerDate = it.appointmentStartdate })
                first = false
                apps.add(it)
                continue
            }
            // A class starting after the boundary opens a new day. For example, 09:00 on day D+1
            // gets a header, and the boundary moves to midnight of day D+2.
            if (it.appointmentStartdate!!.after(date)) {
                apps.add(AppointClasses().apply { headerDate = it.appointmentStartdate })
                date = DateTime(it.appointmentStartdate!!.time).withMillisOfDay(0).plusDays(1).toDate()
            }
            apps.add(it)
        }
        val user = vm.user
        adapter = ClassesAdapter(apps, object : ResultReceiver(mHandler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // resultCode is used as the index into apps, header rows included.
                idx = resultCode
                vm.setArrivalMark(apps[idx].appointmentId!!, user!!.clientId)
                val name = "${user.clientLastname} ${user.clientName}"
                val service = apps[idx].appointmentService!!.serviceName
                val time = sdf.format(Date())
                val room = apps[idx].appointmentRoom!!.roomName
                val specialist = apps[idx].appointmentSpecialist
                val log = "$name\nПрибыл на занятие:\n$service\n" +
                        "Время прибытия ${time}\n" +
                        "Зал: ${room}\n" +
                        "Тренер: ${specialist!!.specialistFio}"
                printer!!.printData(log)
            }
        })
        binding.recyclerView.adapter = adapter
    }
}
