package com.jaldelin.terminal.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds every view model that takes the shared error model as its only constructor argument.
 */
class VmFactory(private val vmErr: VmErr) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(VmErr::class.java).newInstance(vmErr)
}
