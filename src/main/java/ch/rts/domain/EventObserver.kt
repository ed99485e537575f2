package ch.rts.domain

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventWithContent] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(private val onEventWithContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        // A null event, or null returned by getContentIfNotHandled, skips the callback entirely.
        event?.getContentIfNotHandled()?.let {
            onEventWithContent(it)
        }
    }
}
