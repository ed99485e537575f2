/*
 * Wraps a list of id strings, which is empty by default.
 */
package ch.rts.domain.model.weather

data class LocationIds(val ids: List<String> = ArrayList())
