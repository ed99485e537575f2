/*
 * Holds a calendar time window plus optional tag filters, per-tag date lists and elements, all
 * read from JSON through Jackson.
 */
package ch.rts.domain.model.sport

import ch.rts.domain.model.Element
import ch.rts.domain.model.TagFilter
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.HashMap

data class EpgCalendar(
    @JsonProperty var startDateTime: Long = 0,
    @JsonProperty var endDateTime: Long = 0,
    @JsonProperty val tags: List<TagFilter>? = null,
    @JsonProperty val datesByTags: HashMap<String, List<String>>? = null,
    @JsonProperty val elements: List<Element>? = null
)
