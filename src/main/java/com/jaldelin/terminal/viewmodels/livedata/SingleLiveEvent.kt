package com.jaldelin.terminal.viewmodels.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fans one value out to many observers while registering a single internal observer with the base
 * LiveData, and delivers each setValue at most once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private val observers = mutableMapOf<Observer<in T>, LifecycleOwner>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        observers[observer] = owner
        // The observer leaves with its owner, so a destroyed view is not called again; when the base
        // class has dropped internalObserver with that owner, a remaining owner takes it over.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_DESTROY) {
                observers.remove(observer)
                if (!hasObservers()) observers.values.firstOrNull()?.let { super.observe(it, internalObserver) }
            }
        })
        // Only internalObserver is ever registered with the base class, so it is added for the
        // first owner only.
        if (!hasObservers())
            super.observe(owner, internalObserver)
    }

    @MainThread
    override fun removeObservers(owner: LifecycleOwner) {
        observers.values.removeAll { it == owner }
        super.removeObservers(owner)
        if (!hasObservers()) observers.values.firstOrNull()?.let { super.observe(it, internalObserver) }
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(t: T?) {
        // Set before super.setValue, which dispatches synchronously to internalObserver.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        value = null
    }

    private val internalObserver = Observer<T> { t ->
        if (pending.compareAndSet(true, false))
            for (observer in observers.keys.toList())
                observer.onChanged(t)
    }
}
