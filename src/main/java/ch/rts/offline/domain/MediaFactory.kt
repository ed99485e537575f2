/*
 * Builds the OfflineMedia record to store for a download from a chapter, with an optional element
 * and article adding display fields and analytics. createFrom merges the sources, preferring the
 * element's image and bait over the chapter's. It takes the chapter's SD or HD download URI
 * according to downloadSDOnly and passes everything to createMedia, which yields the record.
 */
package ch.rts.offline.domain

import android.content.Context

import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.offline.domain.model.OfflineMedia
import ch.rts.shared.extensions.convertToStr
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType
import ch.srg.dataProvider.integrationlayer.retromodel.Quality

/**
 * downloadSDOnly is mutable and read on each createFrom call, so changing it affects only later
 * records.
 */
class MediaFactory @JvmOverloads constructor(
  val context: Context,
  var downloadSDOnly: Boolean = false
) {

  fun createFrom(
    chapter: Chapter?,
    element: Element?,
    article: Article?
  ): OfflineMedia? {

    val imageUrl = element?.imageUrl ?: chapter?.imageUrl
    val bait = element?.bait ?: chapter?.showTitle
    val playerAnalytics = getPlayerAnalytics(article)

    // An id of 0 lets Room generate the key on insert, and downloadedDate is stamped now so the
    // DAO's newest-first ordering places this media first.
    return createMedia(
      id = 0L,
      urn = chapter?.urn,
      size = null,
      downloadedBytes = null,
      downloadUrl = chapter?.getDownloadUri(if (downloadSDOnly) Quality.SD else Quality.HD),
      dateTime = (chapter?.date).convertToStr(),
      type = chapter?.mediaType,
      title = chapter?.title,
      subtitle = bait,
      description = chapter?.description,
      duration = chapter?.duration,
      downloadedDate = System.currentTimeMillis(),
      imageUrl = imageUrl,
      is360 = chapter?.is360() == true,
      read = false,
      element = element,
      playerAnalytics = playerAnalytics
    )
  }

  /**
   * Analytics exist only when the article has them; a null article or null analytics gives null.
   */
  private fun getPlayerAnalytics(article: Article?): PlayerAnalytics? {
    return article?.analytics?.let {
      PlayerAnalytics(article.title, article.elementBait, it)
    }
  }

  // Returns null when there is no urn or no download url to store
  private fun createMedia(
    id: Long,
    urn: String?,
    size: Long?,
    downloadedBytes: Long?,
    downloadedDate: Long,
    downloadUrl: String?,
    dateTime: String?,
    type: MediaType?,
    title: String?,
    subtitle: String?,
    description: String?,
    duration: Long?,
    imageUrl: String?,
    is360: Boolean = false,
    read: Boolean = false,
    element: Element?,
    playerAnalytics: PlayerAnalytics?
  ): OfflineMedia? {
    // urn is non-null in the entity, so a record without one cannot be built.
    return if (urn != null && downloadUrl != null) {
      OfflineMedia(
        id = id,
        urn = urn,
        size = size,
        downloadedBytes = downloadedBytes,
        downloadedDate = downloadedDate,
        downloadUrl = downloadUrl,
        dateTime = dateTime,
        type = type,
        title = title,
        subtitle = subtitle,
        description = description,
        duration = duration,
        imageUrl = imageUrl,
        is360 = is360,
        read = read,
        element = element,
        playerAnalytics = playerAnalytics
      )
    } else {
      null
    }
  }
}
