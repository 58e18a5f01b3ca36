/*
 * Persists cashier session values and Gson-serialized configuration objects in a Kotpref-backed
 * preferences file named after the app package. initPrefs must run before anything else. It
 * initializes Kotpref, installs the lenient snake_case Gson that the gsonNullablePref delegates
 * use, and creates the single shared instance held in prefs. Auto-shift configs live in two slots,
 * chosen by organization index through writeAutoShiftConf and readAutoShiftConf.
 */
package com.jaldelin.terminal.ui.utils

import android.content.Context
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.gsonpref.gson
import com.chibatching.kotpref.gsonpref.gsonNullablePref
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.jaldelin.terminal.data.AutoShiftConfig
import com.jaldelin.terminal.data.Config
import com.jaldelin.terminal.data.User

class Preferences(appContext: Context) : KotprefModel(appContext) {
    companion object Prefs {
        /**
         * Stays null until initPrefs has run, so callers must handle the nullable value.
         */
        var prefs: Preferences? = null
        fun initPrefs(context: Context) {
            Kotpref.init(context.applicationContext)
            val gson = GsonBuilder()
                .setLenient()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
            Kotpref.gson = gson
            // Repeated calls re-initialize Kotpref and Gson but keep the first Preferences
            // instance.
            if (prefs == null) {
                prefs = Preferences(context.applicationContext)
            }
        }
    }

    /**
     * For a package "a.b" this gives the file "a.b_preferences", which is the same name Android
     * uses for the app's default shared preferences.
     */
    override val kotprefName = "${appContext.packageName}_preferences"

    var cashier by nullableStringPref(null, "cashier")

    var guid by nullableStringPref(null, "guid")

    var enterByPhone by booleanPref(false, "enterByPhone")

    var config: Config? by gsonNullablePref<Config>(key = "config")
    private var autoShiftConf1: AutoShiftConfig? by gsonNullablePref<AutoShiftConfig>(key = "autoShiftConf1")
    private var autoShiftConf2: AutoShiftConfig? by gsonNullablePref<AutoShiftConfig>(key = "autoShiftConf2")
    var user: User? by gsonNullablePref<User>(key = "user")

    // Keeps the previously stored task id when the new config has none
    fun writeAutoShiftConf(conf: AutoShiftConfig?, orgIndex: Int) {
        // orgIndex 0 uses slot 1; every other value uses slot 2.
        if (orgIndex == 0) {
            val oldConf = autoShiftConf1
            if (oldConf != null) {
                // The old task id is copied only when the old slot holds one and the new config
                // lacks one, for example old taskId 7 and new taskId null means the new config is
                // saved with 7. The caller's object is changed in place, and a null conf is stored
                // as is, which clears the slot.
                oldConf.taskId?.run {
                    if (conf?.taskId == null) conf?.taskId = this
                }
            }
            autoShiftConf1 = conf
        } else {
            val oldConf = autoShiftConf2
            if (oldConf != null) {
                oldConf.taskId?.run {
                    if (conf?.taskId == null) conf?.taskId = this
                }
            }
            autoShiftConf2 = conf
        }
    }

    fun readAutoShiftConf(orgIndex: Int): AutoShiftConfig? {
        return if (orgIndex == 0) autoShiftConf1 else autoShiftConf2
    }
}
