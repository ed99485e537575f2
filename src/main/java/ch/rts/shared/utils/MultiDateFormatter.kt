/*
 * Turns epoch-millisecond timestamps and durations into French display labels. format and
 * formatDays compare a timestamp with the current clock and pick, in order, a future date, a
 * seconds or minutes count, a same-day or yesterday label, a weekday within the last six days, or
 * a full date. Both read the device's local time zone through android.text.format.Time and
 * SimpleDateFormat. The other methods each build one SimpleDateFormat or String.format call per
 * invocation and share no mutable state, so no call order is required.
 */
package ch.rts.shared.utils

import android.text.format.Time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.JvmStatic

object MultiDateFormatter {

    private const val DATE_TIME_FORMAT_OLDEST = "dd MMMM yyyy"
    private const val DATE_TIME_FORMAT_OLDEST_BY_DAY = "'Le' dd MMMM"
    private const val DATE_TIME_FORMAT_THIS_WEEK_2 = "EEEE dd MMMM"
    private const val DATE_TIME_FORMAT_FUTUR = "EEEE d MMMM yyyy, HH'h'mm"
    private const val DATE_TIME_FORMAT_THIS_WEEK = "EEEE 'à' HH'h'mm"

    const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    /**
     * Subtracted from today's Julian day, and only dates strictly after the result get a weekday
     * label, so a date six days back already falls to the full-date branch.
     */
    private const val MAX_DAYS_NBR = 6

    private const val LABEL_LAST = "il y a "
    private const val LABEL_H = "h"
    private const val LABEL_HO = "h0"
    private const val LABEL_AT = "à "
    private const val LABEL_YESTERDAY = " Hier"
    private const val LABEL_BEFORE_YESTERDAY = " Avant hier"
    private const val LABEL_TODAY = " Aujourd'hui"

    private const val LABEL_YESTERDAY_AT = "Hier à "


    private const val LABEL_SECONDS = " secondes"
    private const val LABEL_SECOND = " seconde"
    private const val LABEL_MINUTES = " minutes"
    private const val LABEL_MINUTE = " minute"
    private const val LABEL_LAST_HOURS = "il y a 1h"
    private const val LABEL_LAST_LESS_THEN_10_MINUTES = LABEL_LAST_HOURS + 0

    const val LABEL_LIVE_FROM = "- depuis "

    /**
     * Returns a relative label for past times and a capitalised date with time for future ones;
     * playerScreen only changes the pattern used for dates older than the weekday window.
     */
    @JvmStatic
    fun format(timeInMillis: Long, playerScreen: Boolean = false): String {

        val today = Date()
        val todayMilli = today.time

        //Si l'évènement est dans le futur
        if (timeInMillis > todayMilli) {
            val dateFormat = SimpleDateFormat(DATE_TIME_FORMAT_FUTUR, Locale.FRANCE)
            val dateWithCapital = dateFormat.format(timeInMillis)
            // French day names come out in lower case, so only the first character is upper-cased
            // and the rest is kept.
            return dateWithCapital.substring(0, 1).uppercase() + dateWithCapital.substring(1)
        }

        val dateToFormat = Time()
        dateToFormat.set(timeInMillis)
        // Day numbers use each moment's own GMT offset, so "same day" and "yesterday" follow local
        // calendar days rather than 24-hour spans.
        val dateToFormatJulianDay = Time.getJulianDay(timeInMillis, dateToFormat.gmtoff)
        val dateToFormatHour = dateToFormat.hour
        val dateToFormatMinute = dateToFormat.minute
        val dateToFormatSecond = dateToFormat.second

        val currentDate = Time()
        currentDate.set(todayMilli)
        var currentJulianDay = Time.getJulianDay(todayMilli, currentDate.gmtoff)
        val currentHour = currentDate.hour
        val currentMinute = currentDate.minute
        val currentSecond = currentDate.second

        val timeDiffMilli = todayMilli - timeInMillis


        // Under a minute elapsed: 59 999 ms divides to 59, giving "il y a 59 secondes".
        if (timeDiffMilli < 60000) {
            val second = (timeDiffMilli / 1000).toInt()
            return getSecondsAgoString(second)

        } else if (dateToFormatJulianDay == currentJulianDay) {

            if (dateToFormatHour == currentHour) {
                if (dateToFormatMinute == currentMinute) {
                    return getSecondsAgoString(currentSecond - dateToFormatSecond)
                }
                return getMinutesAgoString(currentMinute - dateToFormatMinute)
            } else {
                // Despite its name this holds a gap in minutes between two minutes-since-midnight
                // values; for example 15:10 against 13:20 is 910 - 800 = 110.
                val timeDiffHour =
                    (currentHour * 60 + currentMinute) - (dateToFormatHour * 60 + dateToFormatMinute)

                // Adjacent hours but less than 60 minutes apart: 14:50 seen at 15:10 gives 60 - 50
                // + 10 = 20 minutes.
                if (currentHour - dateToFormatHour == 1 && currentMinute - dateToFormatMinute < 0) {
                    return getMinutesAgoString(60 - dateToFormatMinute + currentMinute)
                }
                if (timeDiffHour < 120) {

                    // Between 61 and 119 minutes the label is one hour plus zero-padded minutes:
                    // 65 becomes "il y a 1h05" and 75 becomes "il y a 1h15".
                    if (timeDiffHour > 60) {

                        val timeDiff = timeDiffHour - 60

                        return if (timeDiff < 10) {
                            LABEL_LAST_HOURS + 0 + timeDiff
                        } else {
                            LABEL_LAST_HOURS + timeDiff
                        }
                    }
                    return LABEL_LAST + timeDiffHour + LABEL_MINUTES
                }
            }
            // Two hours or more earlier today shows the clock time, padding minutes below 10 so
            // 9:05 reads "à 9h05"; the hour itself is never padded.
            if (dateToFormatMinute < 10) {
                return LABEL_AT + dateToFormatHour + LABEL_HO + dateToFormatMinute
            }
            return LABEL_AT + dateToFormatHour + LABEL_H + dateToFormatMinute
        } else if (dateToFormatJulianDay == currentJulianDay.dec()) {
            if (dateToFormatMinute < 10) {
                return LABEL_YESTERDAY_AT + dateToFormatHour + LABEL_HO + dateToFormatMinute
            }
            return LABEL_YESTERDAY_AT + dateToFormatHour + LABEL_H + dateToFormatMinute
        }

        currentJulianDay = currentJulianDay.minus(MAX_DAYS_NBR)

        // With today as day N, a date on day N-5 passes here and reads like "Mardi à 14h30", while
        // day N-6 falls through to the full date.
        if (dateToFormatJulianDay > currentJulianDay) {
            val dateFormat = SimpleDateFormat(DATE_TIME_FORMAT_THIS_WEEK, Locale.FRANCE)
            val dateWithCapital = dateFormat.format(timeInMillis)
            return dateWithCapital.substring(0, 1).uppercase() + dateWithCapital.substring(1)
        }

        val dateFormat: SimpleDateFormat

        // The player screen extends the "Le" day-month pattern with year and 24-hour time, and any
        // formatting exception yields an empty string instead.
        if (playerScreen) {
            dateFormat = SimpleDateFormat(
                DATE_TIME_FORMAT_OLDEST_BY_DAY + " yyyy 'à' HH:mm",
                Locale.FRANCE
            )
            return try {
                dateFormat.format(timeInMillis)
            } catch (e: Exception) {
                return ""
            }
        } else {
            // Other screens show day, full month name and year with no time.
            dateFormat = SimpleDateFormat(DATE_TIME_FORMAT_OLDEST, Locale.FRANCE)
        }

        return dateFormat.format(timeInMillis)

    }

    /**
     * Follows the same decision order as format but at day granularity: today, yesterday and the
     * day before get fixed words with a leading space, and a time appears only in the future
     * branch.
     */
    fun formatDays(timeInMillis: Long): String {

        val todayMilli = System.currentTimeMillis()

        if (timeInMillis > todayMilli) {
            val dateFormat = SimpleDateFormat(DATE_TIME_FORMAT_FUTUR, Locale.FRANCE)
            val dateWithCapital = dateFormat.format(timeInMillis)
            return dateWithCapital.substring(0, 1).uppercase() + dateWithCapital.substring(1)
        }

        val dateToFormat = Time()
        dateToFormat.set(timeInMillis)
        val dateToFormatJulianDay = Time.getJulianDay(timeInMillis, dateToFormat.gmtoff)

        val currentDate = Time()
        currentDate.set(todayMilli)
        var currentJulianDay = Time.getJulianDay(todayMilli, currentDate.gmtoff)

        val timeDiffMilli = todayMilli - timeInMillis

        if (timeDiffMilli < 60000) {
            val second = (timeDiffMilli / 1000).toInt()
            return getSecondsAgoString(second)

        } else if (dateToFormatJulianDay == currentJulianDay) {
            return LABEL_TODAY

        } else if (dateToFormatJulianDay == currentJulianDay.dec()) {
            return LABEL_YESTERDAY

        } else if (dateToFormatJulianDay == currentJulianDay.minus(2)) {
            return LABEL_BEFORE_YESTERDAY
        }

        currentJulianDay = currentJulianDay.minus(MAX_DAYS_NBR)

        // Days N-3 to N-5 get weekday, day and month, capitalised; older dates use the "Le dd
        // MMMM" pattern with no year.
        if (dateToFormatJulianDay > currentJulianDay) {
            val dateFormat = SimpleDateFormat(DATE_TIME_FORMAT_THIS_WEEK_2, Locale.FRANCE)
            val dateWithCapital = dateFormat.format(timeInMillis)
            return dateWithCapital.substring(0, 1).uppercase() + dateWithCapital.substring(1)
        }

        return SimpleDateFormat(DATE_TIME_FORMAT_OLDEST_BY_DAY, Locale.FRANCE).format(timeInMillis)
    }

    fun getSimpleDuration(durationMs: Long): String {
        if (durationMs < 0L) return "--:--"

        // Hours appear only once the duration reaches one hour: 3 599 000 ms gives "59:59" and 3
        // 600 000 ms gives "01:00:00".
        val format = if (durationMs / 1000 / 3600 > 0) "HH:mm:ss"
        else "mm:ss"
        val formatter = SimpleDateFormat(format, Locale.FRANCE)
        formatter.timeZone = TimeZone.getTimeZone("GMT")

        // The GMT formatter starts from 00:00 at the epoch, so the duration is used as is. For
        // example, 90 000 ms formats as "01:30".
        return formatter.format(Date(durationMs))
    }

    fun getSimpleDurationDescription(millis: Long): String {
        if (millis < 0L) return "--:--"

        // Each unit is the remainder left by the larger one; 3 725 000 ms gives "1 heure 2 minute
        // 5 seconde", with singular words for every count.
        val seconds = (millis / 1000) % 60
        val minutes = millis / 1000 / 60 % 60
        val hours = millis / 1000 / 3600

        return if (hours > 0) {
            String.format(Locale.FRANCE, "%d heure %d minute %d seconde", hours, minutes, seconds)
        } else if (minutes > 0) {
            String.format(Locale.FRANCE, "%d minute %d seconde", minutes, seconds)
        } else {
            String.format(Locale.FRANCE, "%d seconde", seconds)
        }
    }

    fun getSimpleSemicolonTime(millis: Long): String {
        if (millis < 0L) return ""

        // Only the minutes within the current hour are kept, so 3 900 000 ms (65 minutes) yields
        // "5 minutes".
        val minutes = millis / 1000 / 60 % 60
        return "$minutes minutes"
    }

    fun getSimpleDayMonthDate(timestamp: Long): String =
        SimpleDateFormat("dd MMMM", Locale.FRANCE).format(timestamp)

    fun getFullTextDayMonthDate(timestamp: Long): String {
        return SimpleDateFormat("EEEE dd MMMM", Locale.FRANCE).format(timestamp)
    }

    fun getSimpleFormat(pattern: String, dateTime: Long?): String {
        // Uses the default locale rather than Locale.FRANCE. A null dateTime gives an empty label.
        val dateWithCapital = SimpleDateFormat(pattern).format(dateTime ?: return "")
        return dateWithCapital.substring(0, 1).uppercase() + dateWithCapital.substring(1)
    }

    fun getDay(timestamp: Long): String {
        return SimpleDateFormat("EEEE", Locale.FRANCE).format(timestamp)
    }

    fun getHour(timestamp: Long): String {
        return SimpleDateFormat("HH:mm", Locale.FRANCE).format(timestamp)
    }

    fun getDateWithDots(timestamp: Long): String {
        return SimpleDateFormat("dd.MM.yyyy", Locale.FRANCE).format(timestamp)
    }

    /**
     * Parses with the default locale and time zone; a string not matching DATE_TIME_FORMAT, or any
     * other exception, returns null.
     */
    fun getMilliFromDate(dateTime: String): Long? {
        val date = Date()
        val formatter = SimpleDateFormat(DATE_TIME_FORMAT)
        return try {
            formatter.parse(dateTime).time
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only exactly 1 takes the singular word, so 0 reads "il y a 0 secondes".
     */
    private fun getSecondsAgoString(seconds: Int) =
        if (seconds == 1) LABEL_LAST + seconds + LABEL_SECOND else LABEL_LAST + seconds + LABEL_SECONDS

    private fun getMinutesAgoString(minutes: Int) =
        if (minutes == 1) LABEL_LAST + minutes + LABEL_MINUTE else LABEL_LAST + minutes + LABEL_MINUTES
}
