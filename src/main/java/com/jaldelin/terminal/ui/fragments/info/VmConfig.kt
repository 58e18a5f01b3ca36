/*
 * Supplies the start screen's config, either fetched by guid or read from prefs. Both paths set
 * the global conf and post the config through configData.
 */
package com.jaldelin.terminal.ui.fragments.info

import com.jaldelin.terminal.data.Config
import com.jaldelin.terminal.data.conf
import com.jaldelin.terminal.repository.http.MainRepo
import com.jaldelin.terminal.ui.utils.Preferences.Prefs
import com.jaldelin.terminal.viewmodels.VmBase
import com.jaldelin.terminal.viewmodels.VmErr
import com.jaldelin.terminal.viewmodels.livedata.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VmConfig(viewModelErr: VmErr) : VmBase(viewModelErr) {
    private val TAG = this::class.java.simpleName

    private val repo: MainRepo = MainRepo()

    val configData = SingleLiveEvent<Config>()

    /**
     * Runs the request on the IO dispatcher. A null result from handle() means nothing is saved or
     * posted, so the observer never fires for that call.
     */
    fun loadConfig(guid: String) {
        scope.launch(Dispatchers.IO) {
            val respo = repo.getConfig(guid)
            val config = handle(respo)
            config?.let {
                Prefs.prefs!!.config = config
                conf = config
                configData.postValue(config)
            }
        }
    }

    /**
     * Precondition: prefs must hold a config, or the !! throws. postValue is used even on the main
     * thread, so observers receive the value on a later main-loop pass.
     */
    fun loadConfig() {
        conf = Prefs.prefs!!.config!!
        configData.postValue(conf)
    }
}
