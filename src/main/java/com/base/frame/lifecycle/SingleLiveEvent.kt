package com.base.frame.lifecycle

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Single-use LiveData: each value that is set is delivered only once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // The wrapper delivers only if pending was true and clears it atomically, so each set
        // reaches at most one observer and a late or re-registered observer gets no replay.
        super.observe(owner, Observer {
            // Observe the internal MutableLiveData
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        // Pending must be set before super.setValue, which dispatches synchronously to active
        // observers.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sets a null value.
     */
    fun call() {
        // Sends a null event, so observers must accept null.
        value = null
    }
}
