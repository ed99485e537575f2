/*
 * Pairs an optional title with a last-update time and debug flag.
 */
package ch.rts.domain.model

data class ArticleUpdateInfo(
    val lastUpdated: Long = 0L,
    val debug: Boolean = false,
    val title: String?
)
