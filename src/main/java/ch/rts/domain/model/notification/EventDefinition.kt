/*
 * Describes an event type by its name, icon and order value.
 */
package ch.rts.domain.model.notification

class EventDefinition (val name: String, val icon: String, val order: Int)
