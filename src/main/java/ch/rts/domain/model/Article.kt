/*
 * Holds one article's data as Jackson reads and writes it, with media, related elements, category,
 * sport and analytics as nested models. getImageUrl picks one picture from the three image-bearing
 * elements.
 */
package ch.rts.domain.model

import ch.rts.domain.model.sport.Sport
import ch.rts.domain.model.sport.SwisstxtEvent
import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JsonProperty sets the names oid and categoryKey, and JsonAlias also accepts id and categoryId
 * when reading; a missing id becomes "0".
 */
data class Article(
    @JsonAlias("id")
    @JsonProperty("oid")
    val id: String = "0",
    var url: String?,
    val type: Element.Type?,
    val dateTime: Long?,
    val modificationDateTime: Long?,
    val expirationDateTime: Long?,
    @JsonAlias("categoryId")
    @JsonProperty("categoryKey")
    val categoryId: String,
    val categoryTitle: String?,
    val categoryUrl: String?,
    val timelineTitle: String?,
    val elementBait: String?,
    val elementTitle: String?,
    val title: String?,
    val lead: String?,
    var html: String?,
    var htmlUrl: String?,
    val mainMedia: Element?,
    val mainImage: Element?,
    val bannerImage: Element?,
    val backgroundImage: Element?,
    val mediaElements: List<Element>?,
    val relatedElements: List<Element>?,
    val innerMediaElements: List<Element>?,
    val linkElements: List<Element>?,
    val innerElements: List<Element>?,
    val authors: Map<String, String>?,
    val sport: Sport?,
    val swisstxtEvent: SwisstxtEvent?,
    val analytics: Analytics?,
) {
    // First image url found among main media, main image and banner image
    fun getImageUrl(): String? {
        // Order sets priority: if mainMedia has no image url but mainImage has one, mainImage's
        // url is returned, even when bannerImage also has one.
        return when {
            mainMedia?.imageUrl != null -> mainMedia.imageUrl
            mainImage?.imageUrl != null -> mainImage.imageUrl
            bannerImage?.imageUrl != null -> bannerImage.imageUrl
            else -> null
        }
    }
}
