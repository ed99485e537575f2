/*
 * Holds one event key, its optional definition and its numeric position.
 */
package ch.rts.domain.model.notification

open class Event (val eventKey: String, val eventDefinition: EventDefinition?, val index: Int)
