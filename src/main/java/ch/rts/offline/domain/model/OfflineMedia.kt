/*
 * Room entity for one stored offline media, keyed by an id that is generated on insert. Element,
 * PlayerAnalytics and MediaType columns depend on the database's type converters. The derived
 * properties classify the media type and parse dateTime into a Date.
 */
package ch.rts.offline.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.shared.extensions.convertToDate
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType

import java.util.Date

@Entity(tableName = "medias")
data class OfflineMedia(
  @PrimaryKey(autoGenerate = true)
  var id: Long,
  var urn: String,
  var size: Long?,
  var downloadedBytes: Long?,
  var downloadedDate: Long,
  var downloadUrl: String?,
  var dateTime: String?,
  var type: MediaType?,
  var title: String?,
  var subtitle: String?,
  var description: String?,
  var duration: Long?,
  var imageUrl: String?,
  var is360: Boolean,
  var read: Boolean = false,
  var element: Element?,
  var playerAnalytics: PlayerAnalytics?
) {
  val isAudio: Boolean
    get() = type == MediaType.AUDIO

  val isVideo: Boolean
    get() = type == MediaType.VIDEO

  /**
   * Parsed on every access; null when dateTime is null.
   */
  val date: Date?
    get() = dateTime?.convertToDate()
}
