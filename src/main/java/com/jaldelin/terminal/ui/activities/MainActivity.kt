/*
 * Runs the terminal's single-screen UI: it inflates the layout, tracks the latest fragment whose
 * view was created, creates the error, card and ATOL view models and forces the Russian locale.
 * The card and ATOL models get the one VmErr through VmFactory, so their failures arrive at the
 * observers in setupErrHandler and show as MessageDialog popups that also stop the progress
 * spinner. initAtolAndPos starts Sentry, sets up the POS link and schedules each organisation's
 * saved auto-shift task. While the activity lives, a timer returns navigation to the start screen
 * after 40 s without input, and system bars are hidden on every resume and focus gain.
 */
package com.jaldelin.terminal.ui.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.jaldelin.terminal.R
import com.jaldelin.terminal.atol.AtolExceptionEnum
import com.jaldelin.terminal.atol.AtolHelper
import com.jaldelin.terminal.data.AutoShiftConfig
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.databinding.ActivityMainBinding
import com.jaldelin.terminal.ui.BackWarning
import com.jaldelin.terminal.ui.dialogs.MessageDialog
import com.jaldelin.terminal.ui.utils.Preferences.Prefs
import com.jaldelin.terminal.viewmodels.VmAtol
import com.jaldelin.terminal.viewmodels.VmCard
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.VmFactory
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import java.io.File
import java.util.Locale
import java.util.Timer
import org.slf4j.LoggerFactory
import ru.galtatra.connector.lib.PosExchange

class MainActivity : AppCompatActivity() {
    private lateinit var viewModelErr : VmErr
    private lateinit var vmCard : VmCard
    private lateinit var vmAtol : VmAtol
    private lateinit var mHandler : Handler
    lateinit var binding: ActivityMainBinding
    /**
     * Created once by startActivityWatcher and cancelled only in onDestroy, so it keeps ticking
     * while the activity is paused.
     */
    private var timer: Timer? = null
    /**
     * Starts at 0, so the first tick after launch sees a huge gap and returns to the start screen
     * unless the user has touched the screen or the current destination is in the skip list.
     */
    var lastUserActionTime = 0L
    private val TAG = this.javaClass.simpleName
    /**
     * Milliseconds. Because the check runs every 10 s, the return happens between 40 and 50 s
     * after the last input.
     */
    val INACTIVITY_DURATION = 40000   // ms
    /**
     * Replaced by each timed showMessage call; runnables posted earlier still run, since only the
     * handler holds them.
     */
    var msgRunnable : MsgRunnable ? = null
    lateinit var navController : NavController
    /**
     * Set for every fragment whose view is created, nested ones included, so it holds the most
     * recent one and not necessarily the visible one.
     */
    private var curFragment: Fragment? = null

    companion object {
        /**
         * Uses an app-named folder in the first external media directory, creating it if needed.
         * It falls back to internal filesDir when no media directory exists or the folder could
         * not be created.
         */
        fun getOutputDirectory(context: Context): File {
            val appContext = context.applicationContext
            val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
                File(it, appContext.resources.getString(R.string.app_name)).apply { mkdirs() } }
            return if (mediaDir != null && mediaDir.exists())
                mediaDir else appContext.filesDir
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {        // entry point
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // определим выбранный фрагмент
        val lifecycle = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                curFragment = f
            }
        }
        // The true flag also reports child fragments, such as those inside the nav host, which is
        // where the screens live.
        supportFragmentManager.registerFragmentLifecycleCallbacks(lifecycle, true)

        Prefs.initPrefs(this)
        viewModelErr = ViewModelProvider(this@MainActivity).get(VmErr::class.java)
        // The observers attach before VmCard and VmAtol are built, so errors they report through
        // the shared VmErr are already watched.
        setupErrHandler(viewModelErr)
        vmCard = ViewModelProvider(this@MainActivity, VmFactory(viewModelErr)).get(VmCard::class.java)
        vmAtol = ViewModelProvider(this@MainActivity, VmFactory(viewModelErr)).get(VmAtol::class.java)
        mHandler = Handler(Looper.getMainLooper())
        val navHostFragment: NavHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        val locale = Locale("ru")
        val config = Configuration(resources.configuration)
        // Sets both the process default locale and this activity's resources, so formatting and
        // string lookup use Russian.
        Locale.setDefault(locale)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
        // Plain ATOL results use the same popup path as errors and also end any visible progress.
        vmAtol.msgData.observe(this) {
            showMessage("ATOL", it)
            hideProgress()
        }
    }

    private fun initSentry() {
        SentryAndroid.init(this, {
                // The fingerprint is the current millisecond time, so events almost never share a
                // fingerprint and Sentry groups nearly every one on its own.
                it.beforeSend = SentryOptions.BeforeSendCallback { event: SentryEvent, _: Any? ->
                    event.fingerprints = listOf(System.currentTimeMillis().toString())
                    event
                }
            })
        Sentry.configureScope { scope: Scope ->
            scope.setTag("assembly", conf.club)
        }
    }

    private fun initPos() {
        // Only the "tink" POS type is configured here; any other posType leaves PosExchange
        // untouched.
        if (conf.posType == "tink") {
            PosExchange.SetParameter(PosExchange.ParameterId.CALLING_CONTEXT, this)
            PosExchange.SetParameter(PosExchange.ParameterId.LOG_MODE, PosExchange.LogMode.DEBUG)
            PosExchange.SetParameter(PosExchange.ParameterId.CONNECT_TIMEOUT, 1000)
            PosExchange.SetParameter(PosExchange.ParameterId.RECEIVE_TIMEOUT, 1000)
            PosExchange.SetParameter(PosExchange.ParameterId.ACK_TIMEOUT, 29)
            PosExchange.SetParameter(PosExchange.ParameterId.ACK_COUNT, 3)
        }
    }

    fun initAtolAndPos() {
        initSentry()
        initPos()
        vmAtol.getCashierParams() // load cashier parameters
        /* initialize automatic shift closing and opening */
        for (orgId in conf.orgIds) {
            // A missing Prefs.prefs gives a null config and skips the org; getIdx must find the
            // org in conf, because a null result throws at the !!.
            val autoShiftConfig: AutoShiftConfig? = Prefs.prefs?.readAutoShiftConf(AtolHelper.getIdx(orgId.orgId, conf)!!)
            // Runs 10 s later. startAutoShiftTask cancels the org's earlier task and stores the new
            // task's id in the stored config, which stays.
            if (autoShiftConfig != null) { mHandler.postDelayed({
                vmAtol.startAutoShiftTask(this, this, autoShiftConfig) }, 10000) }
        }
    }

    override fun onResume() {
        super.onResume()
        hideUI()
        LoggerFactory.getLogger(MainActivity::class.java).info("start Activity")
        // Calling this again on later resumes does nothing, because the watcher returns early once
        // a timer exists.
        startActivityWatcher()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun onBackPressed() { // do not go back if back not permitted
        // handleBack returning true means the fragment consumed the press; false lets normal back
        // navigation run.
        if (curFragment is BackWarning) {
            if (!(curFragment as BackWarning).handleBack()) super.onBackPressed()
        }
        else
            super.onBackPressed()
    }

    private fun setupErrHandler(viewModel : VmErr) {
        viewModel.atolErrData.observe(this@MainActivity, { err: Pair<Int, String?> ->
            var msg : String = "${err.second}"
            // Codes below 1000 show err.second as-is; codes from 1000 map to a string resource, with
            // the raw detail appended.
            val i = err.first
            if (i >=1000) {
                // Any code of 1000 or more that is not listed falls to the generic unknown-device
                // string. For example, ATOL_BLOCKED with detail "x" shows the blocked text, then
                // "x", then the call-admin line.
                when (i) {
                    AtolExceptionEnum.RECEIPT_NOT_OPEN.data -> msg = getString(R.string.err_kkt_receipt_open)
                    AtolExceptionEnum.POS_NOT_REGISTERED.data -> msg = getString(R.string.err_kkt_pos_register)
                    AtolExceptionEnum.PAY_NOT_APPLIED.data -> msg = getString(R.string.err_kkt_pay_apply)
                    AtolExceptionEnum.RECEIPT_NOT_CLOSED.data -> msg = getString(R.string.err_kkt_receipt_close)
                    AtolExceptionEnum.ATOL_NOT_OPENED.data -> msg = getString(R.string.err_kkt_not_open)
                    AtolExceptionEnum.ATOL_NO_RESPONSE.data -> msg = getString(R.string.err_kkt_not_connected)
                    AtolExceptionEnum.SHIFT_CLOSED.data -> msg = getString(R.string.err_kkt_shift_closed)
                    AtolExceptionEnum.SHIFT_EXPIRED.data -> msg = getString(R.string.err_kkt_shift_expired)
                    AtolExceptionEnum.ATOL_BLOCKED.data -> msg = getString(R.string.err_kkt_blocked)
                    AtolExceptionEnum.ATOL_CLOSE_ERR.data -> msg = getString(R.string.err_kkt_close)
                    AtolExceptionEnum.ATOL_WRONG_ORG.data -> msg = getString(R.string.err_orgid_wrong)
                    else -> msg = getString(R.string.err_kkt_unknown)
                }
                if (!err.second.isNullOrEmpty()) msg += "\n${err.second}"
            }
            showMessage(getString(R.string.err_kkt),msg + "\n" + getString (R.string.call_admin))
            hideProgress()
        })

        // HTTP failures arrive as a ready message and get the generic error title.
        viewModel.httpErrData.observe(this@MainActivity, { msg: String ->
            showMessage(getString(R.string.error), msg)
            hideProgress()
        })

    }

    class MsgRunnable(val listener : View.OnClickListener? , val dialog : DialogFragment) : Runnable {
        override fun run() {
            // The listener receives a null view, so listeners passed here must not use their
            // argument.
            if (dialog.isVisible) listener?.onClick(null)
        }
    }

    // handler for timeout
    fun showMessage (header_ : String, txt_ : String, listener_: View.OnClickListener? = null,
                     timeOut: Int? = null)  {
        // When timeOut is greater than 0 seconds, for example 5, then after 5000 ms the listener
        // runs if the dialog is still visible. The same listener is the OK handler, and the
        // runnable does not dismiss the dialog itself.
        val messageDialog = MessageDialog()
        val bundle = Bundle()
        bundle.putString("title", header_)
        bundle.putString("text", txt_)
        messageDialog.arguments = bundle
        messageDialog.isCancelable = false
        msgRunnable = MsgRunnable (listener_,messageDialog)
        if (listener_ != null) messageDialog.setOkListener(listener_)
        messageDialog.show(supportFragmentManager, "dialog")
        // запускаем таймер на микшировку
        if ((timeOut != null) && (timeOut>0)) mHandler.postDelayed(msgRunnable!!, timeOut*1000L)
    }

    // message with optional listener
    fun showMessage (header_ : String, txt_ : String, listener_: View.OnClickListener? = null)  {
        // The same popup without a timer. It cannot be dismissed with back or an outside tap.
        val messageDialog = MessageDialog()
        val bundle = Bundle()
        bundle.putString("title", header_)
        bundle.putString("text", txt_)
        messageDialog.arguments = bundle
        messageDialog.isCancelable = false
        if (listener_ != null) messageDialog.setOkListener(listener_)
        messageDialog.show(supportFragmentManager, "dialog")
    }

    fun showMessage (header_ : String, txt_ : String, okTxt_: String? = null, cancTxt_ : String?,
                     okListener_ : View.OnClickListener?, cancListener_: View.OnClickListener? = null,
                     timeOut_: Int? = null)  {
        // Unlike the other overloads, isCancelable is left at its default. Titles left null are
        // still put in the bundle as null.
        val messageDialog = MessageDialog()
        val bundle = Bundle()
        bundle.putString("title", header_)
        bundle.putString("text", txt_)
        bundle.putString("okTitle", okTxt_)
        bundle.putString("cancelTitle", cancTxt_)
        messageDialog.arguments = bundle
        messageDialog.setOkListener(okListener_)
        messageDialog.setCancelListener(cancListener_)
        // запускаем таймер на микшировку
        if ((timeOut_ != null) && (timeOut_>0)) mHandler.postDelayed({
                // only a dialog still open, not one already answered
                if (messageDialog.isAdded) {
                    cancListener_?.onClick(null)
                    messageDialog.dismiss()
                }
        }, timeOut_*1000L)
        messageDialog.show(supportFragmentManager, "dialog")
    }

    fun hideProgress() {
        // The swipe-refresh view serves only as a full-screen busy indicator: it is shown for work
        // and hidden again when work ends.
        binding.swipeRefresh.isRefreshing = false
        binding.swipeRefresh.visibility = View.GONE
    }

    fun showProgress(text: String? = null) {
        binding.swipeRefresh.visibility = View.VISIBLE
        binding.swipeRefresh.isRefreshing = true
        // A null text clears any earlier message instead of keeping it.
        binding.textViewMsg.text =  text ?: ""
    }

    /**
     * Reads the message showProgress last set; it is empty when that call had no text.
     */
    val progressText get() = binding.textViewMsg.text.toString()

    override fun onUserInteraction() {
        // Android calls this for every touch, key or trackball event sent to the activity, which
        // resets the inactivity clock.
        lastUserActionTime = System.currentTimeMillis()
    }

    private fun startActivityWatcher() {
        if (timer != null) return
        // First check at 5 s, then every 10 s. The timer thread is not a daemon, and it posts to
        // the main handler because navController must be used on the main thread. Example: with
        // the last touch at 0 s, the checks at 35 s and 45 s see 35000 and 45000 ms, so only the
        // 45 s check returns to the start screen.
        timer = kotlin.concurrent.fixedRateTimer("timer", false, 5000, 10000) {
            mHandler.post {
                // after inactivity return to the start screen unless already on one of these
                val listToSkip = listOf(R.id.startFragment, R.id.payFragment, R.id.fillDepositFragment, R.id.adminFragment)
                val curTime = System.currentTimeMillis()
                if (curTime - lastUserActionTime > INACTIVITY_DURATION) {
                    // found current destination:
                    if (!listToSkip.contains(navController.currentDestination?.id))
                        // Pops down to startFragment and keeps it on screen. If startFragment is
                        // not in the back stack, nothing changes.
                        navController.popBackStack(R.id.startFragment, false)
                }
            }
        }
    }

    fun startAutoShiftTask(conf: AutoShiftConfig) = vmAtol.startAutoShiftTask(this, this,conf)
    /**
     * A null config is ignored. Otherwise the task is found only by the config's orgId.
     */
    fun stopAutoShiftTask(conf: AutoShiftConfig?) {
        if (conf != null) vmAtol.stopAutoShiftTask(this, conf.orgId)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the bars again when focus returns, for example after a dialog closes.
        if (hasFocus) hideUI()
    }

    private fun hideUI() {
        // With sticky immersive mode, a swipe shows the bars only briefly and they then hide again
        // without this method being called.
        window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
