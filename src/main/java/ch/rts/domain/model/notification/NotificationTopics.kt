/*
 * Holds a topic tree and a map of event definitions read through Jackson, and builds the tree
 * lazily on first use. Each public lookup first calls assemble, which picks a root, links children
 * to their parents and numbers every event in depth-first order. Later calls return at once
 * because root is then set. Lookups walk the tree depth-first and return the first topic whose key
 * matches case-insensitively, or the first topic that holds a given event key.
 */
package ch.rts.domain.model.notification

import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.concurrent.atomic.AtomicInteger

class NotificationTopics {

    private var root: Topic? = null

    @JsonProperty
    private val eventDefinitions = HashMap<String, EventDefinition>()

    @JsonProperty
    private val topics = ArrayList<Topic>()

    @JsonProperty
    val defaultPushTags: List<String> = ArrayList()

    fun getRoot(): Topic? {
        assemble()
        return root
    }

    fun getTopicByKey(key: String?): Topic? {
        assemble()
        // A null or empty key returns null without searching.
        return if (TextUtils.isEmpty(key)) null else searchTopicByKey(root, key)
    }

    /**
     * Builds a SubscribedEvent bound to the first topic that holds the key, or returns null if no
     * topic holds it.
     */
    fun getSubscribedEventByEventKey(eventKey: String): SubscribedEvent? {
        assemble()
        val topic = searchTopicByEventKey(root, eventKey)
        if (topic != null) {
            val event = topic.getEventByKey(eventKey)
            if (event != null) {
                return SubscribedEvent(topic, event.eventKey, event.eventDefinition, event.index)
            }
        }
        return null
    }

    fun getTopicByEventKey(eventKey: String): Topic? {
        assemble()
        return searchTopicByEventKey(root, eventKey)
    }

    fun getEventDefinitions(definitionId: String): EventDefinition? {
        this.assemble()
        return this.eventDefinitions[definitionId]
    }

    private fun searchTopicByKey(stage: Topic?, key: String?): Topic? {
        if (stage != null) {
            if (stage.key.equals(key, ignoreCase = true))
                return stage

            for (t in stage.topics) {
                val result = searchTopicByKey(t, key)
                if (result != null)
                    return result
            }
        }

        return null
    }

    private fun searchTopicByEventKey(stage: Topic?, eventKey: String): Topic? {
        if (stage != null) {
            if (stage.getEventByKey(eventKey) != null)
                return stage

            for (t in stage.topics) {
                val result = searchTopicByEventKey(t, eventKey)
                if (result != null)
                    return result
            }
        }

        return null
    }

    /**
     * The root check keeps this to a single run, because Topic.assemble appends events and would
     * duplicate them if called again.
     */
    private fun assemble() {
        if (root != null) {
            return
        }
        // The counter starts at 1, so the first event assembled gets index 1.
        val index = AtomicInteger(1)
        searchRoot(topics)
        root?.assemble(null, index, this)
        setParents(root, index)
    }

    // Skips wrapper topics that have no events and at most one child
    private fun searchRoot(stage: List<Topic>?) {
        // No topics gives a synthetic root with a null name, so breadcrumb leaves it out.
        if (stage == null || stage.isEmpty()) {
            root = Topic(ROOT, null)
            return
        }

        // Several top-level topics are wrapped under a synthetic root. Example: [A] where A has no
        // events and holds only B goes to searchRoot([B]); if B has events, B becomes the root.
        if (stage.size > 1) {
            root = Topic(ROOT, null, stage)
        } else {
            val single = stage[0]
            if (single.events.isEmpty() && single.topics.size <= 1) {
                searchRoot(single.topics)
            } else {
                root = single
            }
        }
    }

    /**
     * Pre-order: each child is assembled before its own children, so event indices follow
     * depth-first order after the root's events.
     */
    private fun setParents(parent: Topic?, index: AtomicInteger) {
        if (parent != null) {
            for (topic in parent.topics) {
                topic.assemble(parent, index, this)
                setParents(topic, index)
            }
        }
    }

    companion object {

        private val ROOT = "root"
    }

}
