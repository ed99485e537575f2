/*
 * Captures the generic type List<Element> so Jackson can deserialize element lists.
 */
package ch.rts.domain.repository

import ch.rts.domain.model.Element

import com.fasterxml.jackson.core.type.TypeReference

class ElementListTypeReference : TypeReference<List<Element>>()
