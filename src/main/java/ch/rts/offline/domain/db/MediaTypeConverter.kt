/*
 * Lets Room store MediaType columns as their string value and read them back through
 * MediaType.fromValue.
 */
package ch.rts.offline.domain.db

import androidx.room.TypeConverter

import ch.srg.dataProvider.integrationlayer.retromodel.MediaType

object MediaTypeConverter {
  @TypeConverter
  @JvmStatic
  fun toMediaType(typeString: String): MediaType? {
    return MediaType.fromValue(typeString)
  }

  @TypeConverter
  @JvmStatic
  fun fromMediaType(type: MediaType): String {
    return type.value()
  }
}
