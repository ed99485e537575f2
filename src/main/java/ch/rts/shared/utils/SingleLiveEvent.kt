package ch.rts.shared.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *  This LiveData only calls the observable if there's an
 * explicit call to setValue() or call().
 *
 *  Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner) { t ->
            if (mPending.compareAndSet(true, false)) {
                // compareAndSet lets only the first wrapper to run consume the value. Other
                // observers, and re-subscriptions that replay the last value, see false and skip
                // it.
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag is raised before super.setValue, which dispatches synchronously to active
        // observers that check it.
        mPending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @Suppress("unused")
    @MainThread
    fun call() {
        // A null value still counts as an event, because setValue raises the flag.
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
