package ch.rts.domain

/**
 * Content handed out once, for values exposed through LiveData that stand for an event (see
 * [EventObserver]).
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * Returns the content the first time and null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
