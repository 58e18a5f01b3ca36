/*
 * Base for view models that report errors through a shared VmErr. handle unwraps a Respo: an
 * Error's text and code go to VmErr and the result is null, while a Success returns its data
 * unchanged. user reads and writes the stored user in Preferences.
 */
package com.jaldelin.terminal.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaldelin.terminal.data.User
import com.jaldelin.terminal.data.dto.Respo
import com.jaldelin.terminal.ui.utils.Preferences

open class VmBase(val viewModelErr: VmErr) : ViewModel() {
    protected val scope = viewModelScope

    val atolErrHandler: (Int, String?) -> Unit = { code, message ->
        viewModelErr.onAtolError(code, message)
    }

    suspend fun <T> handle(res: Respo<T>, passHandling: Boolean = false): T? {
        return when (res) {
            is Respo.Error -> {
                viewModelErr.onHttpError(res.text, res.code)
                null
            }
            is Respo.Success -> {
                handleByClass(res.data, passHandling)
            }
        }
    }

    private suspend fun <T> handleByClass(data: T, passHandling: Boolean = false): T? = data

    /**
     * When Preferences.prefs is null, reading gives null and writing is dropped.
     */
    var user: User?
    get() = Preferences.prefs?.user
    set(u) {Preferences.prefs?.user=u}
}
