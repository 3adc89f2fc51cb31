/*
 * A LiveData that hands each set value to an observer at most once. setValue raises a pending
 * flag, and the wrapped observer consumes that flag before it forwards the value. A later
 * re-observe or configuration change therefore does not replay a value that was already seen.
 */
package com.talvelio.tools

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talvelio.tools.utils.log.ZLog
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    /**
     * Only the first observer to run clears this flag, so any other observers miss the value.
     */
    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            ZLog.w("Multiple observers registered but only one will be notified of changes.", tag = TAG)
        }

        // Observe the internal MutableLiveData
        super.observe(owner) {
            // The flag is swapped atomically from true to false, so a value seen once is never
            // forwarded again.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // Must be set before super.setValue, which dispatches to observers at once.
        mPending.set(true)
        super.setValue(t)
    }

    /**
     * Emits a null value to notify the observer.
     */
    @MainThread
    fun call() {
        value = null
    }
}
