/*
 * Represents one node of a notification topic tree read by Jackson; its remote event entries
 * become Event objects only when the tree is assembled. NotificationTopics calls assemble on each
 * node to set its parent and number its events from a shared counter. breadcrumb then walks the
 * parent links upward to build display names.
 */
package ch.rts.domain.model.notification

import android.text.TextUtils
import ch.rts.domain.model.sport.Sport
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.concurrent.atomic.AtomicInteger

data class Topic (
        @JsonProperty val key: String,
        @JsonProperty val name: String?,
        @JsonProperty val topics: List<Topic> = ArrayList(),
        @JsonProperty val description: String? = null,
        @JsonProperty val icon: String? = null,
        @JsonProperty val sport: Sport? = null,
        @JsonProperty("events")
        val eventsRemote: HashMap<String, String> = LinkedHashMap()
) {

    var parent: Topic? = null

    @JsonIgnore
    var events: MutableList<Event> = ArrayList()

    val fullName: String
        get() = breadcrumb(" - ")

    val isRoot: Boolean
        get() = parent == null

    internal fun assemble(parent: Topic?, index: AtomicInteger, notificationTopics: NotificationTopics) {
        this.parent = parent

        // Each entry maps an event key to a definition id; an unknown id leaves the definition
        // null.
        for ((key, value) in eventsRemote) {
            val event = Event(key, notificationTopics.getEventDefinitions(value), index.getAndAdd(1))
            events.add(event)
        }
    }

    fun getEventByKey(eventKey: String): Event? {
        return events.firstOrNull() { it.eventKey.equals(eventKey, ignoreCase = true) }
    }

    /**
     * Passes down through single-child topics that have no events, and returns a lone event only
     * when that chain ends in a leaf with exactly one event.
     */
    fun singleEvent(): Event? {
        if (topics.isEmpty() && events.size == 1) {
            return events[0]
        }

        if (events.isEmpty() && topics.size == 1) {
            return topics[0].singleEvent()
        }

        return null
    }

    /**
     * Each name is inserted at the front while walking up, so the result reads root first, for
     * example "A > B > C" for node C; null or empty names are skipped.
     */
    fun breadcrumb(delimiter: String): String {
        val crumbs = ArrayList<String>()
        var current: Topic? = this
        while (current != null) {
            val name = current.name
            if (name != null && !TextUtils.isEmpty(name))
                crumbs.add(0, name)
            current = current.parent
        }
        return TextUtils.join(delimiter, crumbs)
    }

}
