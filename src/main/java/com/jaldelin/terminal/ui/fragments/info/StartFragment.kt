/*
 * Runs the start screen of the terminal. It keeps a date and time clock updated once a second,
 * offers buttons to enter by card, phone or photo, and opens the new client, info and plan
 * screens. When prefs hold no config, it shows a guid form whose button calls vm.loadConfig(guid);
 * otherwise it calls vm.loadConfig() at once. Either path ends in the configData observer, which
 * hides the guid form, hides photo entry when faceidUrl is empty and loads the main picture. The
 * clock timer starts in onCreateView and must be cancelled in onDestroyView.
 */
package com.jaldelin.terminal.ui.fragments.info

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionManager
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.google.android.material.internal.TextWatcherAdapter
import com.jaldelin.terminal.R
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.FragmentStartBinding
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.GlideApp
import com.jaldelin.terminal.ui.fragments.BaseFragment
import com.jaldelin.terminal.ui.utils.Preferences.Prefs
import com.jaldelin.terminal.ui.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimerTask
import kotlin.concurrent.timer

class StartFragment : BaseFragment<FragmentStartBinding, VmConfig>(VmConfig::class.java) {

    override var bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStartBinding =
        FragmentStartBinding::inflate

    lateinit var layoutNotActive: View
    private var clockTimer: java.util.Timer? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        vm.user = null

        layoutNotActive = binding.layoutNotActive
        // Tapping the inactive overlay fades it out and shows the active layout; nothing here
        // switches it back.
        layoutNotActive.setOnClickListener {
            TransitionManager.beginDelayedTransition(layoutNotActive as ViewGroup)
            layoutNotActive.visibility = View.GONE
            binding.layoutActive.visibility = View.VISIBLE
        }

        // Both strings start empty and are filled on the first timer tick, which runs with no
        // delay.
        val datetime = DateTime("", "")
        binding.datetime = datetime

        // Refresh the shown date and time every second on the main thread, until the view is destroyed
        java.util.Timer("timer", false).also { clockTimer = it }.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the timer's own thread, so view updates are posted to
                // the main thread through mHandler.
                mHandler.post {
                    val current = Date()
                    datetime.date = datetime.dfDate.format(current)
                    datetime.time = datetime.dfTime.format(current)
                    if (isVisible) {
                        // The same DateTime object is assigned again because its fields are plain
                        // vars the binding cannot observe; reassigning is what refreshes the text.
                        // While the fragment is hidden, the fields still update but the view is
                        // not rebound.
                        binding.datetime = datetime
                    }
                }
            }
        }, 0, 1000)

        binding.lifecycleOwner = this

        binding.layoutByCard.setOnClickListener {
            navigateSafe(navController, R.id.action_startFragment_to_enterCardFragment)
        }
        binding.layoutByPhone.setOnClickListener {
            navigateSafe(navController, R.id.action_startFragment_to_enterPhoneFragment)
        }
        binding.layoutByPhoto.setOnClickListener {
            // conf is the global config set by VmConfig, so photo entry does nothing until a
            // config with a faceidUrl has loaded.
            if (conf.faceidUrl.isNotEmpty())
                navigateSafe(navController, R.id.action_startFragment_to_enterPhotoFragment)
        }
        binding.textViewNewClient.setOnClickListener {
            // This button and the next two do nothing until a config has been saved in prefs.
            if (Prefs.prefs!!.config == null) return@setOnClickListener
            navigateSafe(navController, R.id.action_startFragment_to_createClientFragment)
        }
        binding.textViewInfo.setOnClickListener {
            if (Prefs.prefs!!.config == null) return@setOnClickListener
            navigateSafe(navController, R.id.action_startFragment_to_infoFragment)
        }
        binding.textViewPlan.setOnClickListener {
            if (Prefs.prefs!!.config == null) return@setOnClickListener
            navigateSafe(navController, R.id.action_startFragment_to_planFragment)
        }

        val llGuidInc = binding.llGuidInc

        llGuidInc.etGuid.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // Any edit enables the set button, even one that clears the field; the empty check
                // happens on click.
                llGuidInc.tvGuidSet.isEnabled = true
                llGuidInc.tvGuidSet.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            }
        })

        // With no stored config, the user must enter a guid. Otherwise the config saved by an
        // earlier load is reused.
        if (Prefs.prefs!!.config == null) {
            llGuidInc.llGuid.visibility = View.VISIBLE
            llGuidInc.tvGuidSet.setOnClickListener {
                val guid = llGuidInc.etGuid.text.toString().trim()
                if (guid.isNotEmpty()) {
                    // The guid is stored before the request; if the config fails to load, the
                    // next start asks for a guid again.
                    Prefs.prefs!!.guid = guid
                    vm.loadConfig(guid)
                }
            }
        } else vm.loadConfig()

        // configData is a SingleLiveEvent posted once for each loadConfig call, so this setup runs
        // once per load.
        vm.configData.observe(viewLifecycleOwner, { config ->
            Utils.hideKeyboardFrom(requireContext(), binding.llGuidInc.etGuid)
            parentActivity.initAtolAndPos()

            if (config.faceidUrl.isEmpty())
                binding.layoutByPhoto.visibility = View.GONE

            binding.llGuidInc.llGuid.visibility = View.GONE

            if (config.pictureMain.isNotEmpty()) {
                // The image request sends MainRepo.configHeader as its Authorization header.
                GlideApp.with(this)
                    .load(
                        GlideUrl(
                            config.pictureMain,
                            LazyHeaders.Builder()
                                .addHeader("Authorization", MainRepo.configHeader)
                                .build()
                        )
                    )
                    .into(binding.ivMain)
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is not a daemon, so without cancel() its thread keeps running and posting
        // updates after the view is gone.
        clockTimer?.cancel()
    }

    /**
     * Holds the clock text and its formatters. Both use the Russian locale: dfDate gives the full
     * weekday name, the two-digit day and the full month name, and dfTime gives 24-hour time, for
     * example 14:05.
     */
    class DateTime(var date: String, var time: String) {
        val dfDate = SimpleDateFormat("EEEE, dd MMMM", Locale("ru"))
        val dfTime = SimpleDateFormat("HH:mm", Locale("ru"))
    }


}
