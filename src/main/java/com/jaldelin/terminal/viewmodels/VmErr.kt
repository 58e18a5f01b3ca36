/*
 * Exposes errors as LiveData for observers. HTTP errors arrive as their message alone, with null
 * turned into an empty string and the code dropped. Atol errors arrive as a code and message pair.
 */
package com.jaldelin.terminal.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlin.Pair

class VmErr : ViewModel() {
    val httpErrData = MutableLiveData<String>()
    val atolErrData = MutableLiveData<Pair<Int, String?>>()

    fun onHttpError(message: String?, code: Int = 0) {
        httpErrData.postValue(message ?: "")
    }

    fun onAtolError(code: Int = 0, message: String?) {
        atolErrData.postValue(Pair(code, message))
    }

}
