/*
 * Time helpers that read nullable epoch-millisecond Longs as local wall-clock moments in the
 * default time zone. Day and hour checks compare Calendar fields, while the tomorrow checks
 * compare Julian day numbers adjusted by the local UTC offset. A null Long or Date gives false,
 * null or a fallback string. Durations are formatted by getSimpleSemicolonTime and publication
 * dates by MultiDateFormatter.
 */
package ch.rts.shared.extensions

import android.text.format.Time
import ch.rts.shared.utils.MultiDateFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

fun Long?.isSameDay(otherDate: Long?): Boolean {
  var result = false
  if (this != null && otherDate != null) {
    val calendar = GregorianCalendar()
    calendar.timeInMillis = this
    val oldDay = calendar.get(Calendar.DAY_OF_YEAR)
    calendar.timeInMillis = otherDate
    result = oldDay == calendar.get(Calendar.DAY_OF_YEAR)
  }
  return result
}

/**
 * Adds a year match on top of isSameDay, so both the day of year and the year of the timestamp
 * must equal the current ones.
 */
fun Long?.isToday(): Boolean {
  if (this == null) return false
  val now = System.currentTimeMillis()
  val calendar = GregorianCalendar()
  calendar.timeInMillis = this
  val year = calendar.get(Calendar.YEAR)
  calendar.timeInMillis = now
  return year == calendar.get(Calendar.YEAR) && now.isSameDay(this)
}

/**
 * Each moment becomes a Julian day using its own local UTC offset, so the test counts calendar
 * days rather than 24-hour spans; 23:50 today and 00:10 the next day differ by one.
 */
fun Long?.isTomorrow(): Boolean {
  if (this != null) {
    val t = Time()
    val now = System.currentTimeMillis()
    t.set(now)
    val julianNowDay = Time.getJulianDay(now, t.gmtoff)
    t.set(this)
    val julianLiveDay = Time.getJulianDay(this, t.gmtoff)

    return (julianNowDay + 1) == julianLiveDay
  }
  return false
}

fun Long?.isDayAfterTomorrow(): Boolean {
  if (this != null) {
    val t = Time()
    val now = System.currentTimeMillis()
    t.set(now)
    val julianNowDay = Time.getJulianDay(now, t.gmtoff)
    t.set(this)
    val julianLiveDay = Time.getJulianDay(this, t.gmtoff)
    // True for any day two or more days ahead, not only exactly two.
    return (julianNowDay + 2) <= julianLiveDay
  }
  return false
}

fun Long?.isCurrentLive(exp: Long?): Boolean {
  var result = false
  if (this != null) {
    val now = System.currentTimeMillis()
    // A start in the past with no end, or with an end still ahead, counts as live; a start equal
    // to now does not.
    if (this < now && (exp == null || now < exp)) {
      result = true
    }
  }
  return result
}

fun Long?.duration(): CharSequence {
  val sb = StringBuilder()
  sb.append(if (this != null) getSimpleSemicolonTime(this) else "00:00:00")
  return sb
}

fun Long?.publishedDate(): CharSequence {
  val sb = StringBuilder()
  sb.append(if (this != null) MultiDateFormatter.format(this) else "00:00:00")
  return sb
}

fun String.convertToDate(): Date? {
  val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
  return try {
    sdf.parse(this)
  } catch (e: Exception) {
    null
  }
}

fun Date?.convertToStr(): String {
  if (this != null) {
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    return sdf.format(this)
  }
  return ""
}

/**
 * For example, 3,725,000 ms gives hour 1, min 2 and sec 5, which formats as "1:02:05", while
 * 65,000 ms gives "01:05"; hours are not wrapped at 24.
 */
fun getSimpleSemicolonTime(timeMs: Long): String {
  if (timeMs < 0) {
    return "--:--"
  }

  val sec = timeMs / 1000 % 60
  val min = timeMs / 60000 % 60
  val hour = timeMs / 3600000

  val durationtime: String
  if (hour > 0) {
    durationtime = String.format(Locale.FRANCE, "%d:%02d:%02d", hour, min, sec)
  } else {
    durationtime = String.format(Locale.FRANCE, "%02d:%02d", min, sec)
  }
  return durationtime
}

fun Long?.isNow(): Boolean {
  var result = false
  if (this != null) {
    val now = System.currentTimeMillis()
    if (this < now) {
      result = true
    }
  }
  return result
}

fun Long?.isSameHour(otherHour: Long?): Boolean {
  var result = false
  if (this != null && otherHour != null) {
    val calendar = GregorianCalendar()
    calendar.timeInMillis = this
    val oldDay = calendar.get(Calendar.HOUR_OF_DAY)
    calendar.timeInMillis = otherHour
    result = oldDay == calendar.get(Calendar.HOUR_OF_DAY)
  }
  return result
}

fun Long?.getHour(): String? {
  if (this != null) {
    val calendar = GregorianCalendar()
    calendar.timeInMillis = this
    return "${calendar.get(Calendar.HOUR_OF_DAY)}H00"
  }
  return null
}

/**
 * A negative delta, meaning a time already past, also gives true.
 */
fun Long?.inNextHour(): Boolean {
  if (this != null) {
    val delta = this - System.currentTimeMillis()
    return delta <= (1000 * 60 * 60)
  }
  return false
}
