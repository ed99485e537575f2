/*
 * Pairs an event with the topic that holds it, gives display names, and sorts by the event's
 * assembly index.
 */
package ch.rts.domain.model.notification

class SubscribedEvent :
        Event,
        Comparable<SubscribedEvent> {

    val topic: Topic

    val topicDisplayName: String
        get() = topic.breadcrumb(" > ")

    val eventDisplayName: String
        get() {
            val name = eventDefinition?.name
            // Falls back to an empty string when there is no definition.
            return if (name == null) "" else name
        }

    constructor(topic: Topic, eventKey: String, eventDefinition: EventDefinition?, index: Int) : super(eventKey, eventDefinition, index) {
        this.topic = topic
    }

    override fun compareTo(other: SubscribedEvent): Int {
        return this.index.compareTo(other.index)
    }

}
