/*
 * Builds the user-facing and accessibility strings for news elements, event cards and weather
 * values, each returned as a new StringBuilder typed as CharSequence. Date, time and duration
 * formatting is delegated to MultiDateFormatter. The Element and DisplayableElement overloads
 * unwrap their nullable argument and forward to the Long or Element versions, so null input falls
 * through to the same fallback. Null input yields an empty string, except durationDescription,
 * which yields "0:00". The content descriptions join bait, title and a French media label with
 * newlines.
 */
package ch.rts.shared.utils

import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isVideo
import ch.rts.domain.model.Element
import ch.rts.domain.model.event.Card
import ch.rts.shared.extensions.inNextHour
import ch.rts.shared.extensions.isCurrentLive
import ch.rts.shared.model.DisplayableElement
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.text.capitalize

class TextCreator {

    /**
     * Empty when the element or its dateTime is null; otherwise the MultiDateFormatter.format
     * text.
     */
    fun publishedDate(element: Element?): CharSequence = StringBuilder().apply {
        element?.dateTime?.let { dateTime ->
            append(
                MultiDateFormatter.format(dateTime)
            )
        }
    }

    fun fullTextDayDate(element: Element?): CharSequence = StringBuilder().apply {
        element?.dateTime?.let { dateTime ->
            append(
                MultiDateFormatter.formatDays(dateTime)
            )
        }
    }

    fun day(dateTime: Long?): CharSequence = StringBuilder().apply {
        // The first character of the day name is uppercased.
        dateTime?.let { append(MultiDateFormatter.getDay(it).capitalize()) }
    }

    fun hour(dateTime: Long?): CharSequence = StringBuilder().apply {
        dateTime?.let { append(MultiDateFormatter.getHour(it)) }
    }

    fun dateWithDots(dateTime: Long?): CharSequence = StringBuilder().apply {
        dateTime?.let { append(MultiDateFormatter.getDateWithDots(it)) }
    }

    /**
     * Forwards to the Long overload, so a null element and a null mediaDuration both produce an
     * empty string.
     */
    fun duration(element: Element?): CharSequence = StringBuilder().apply {
        append(duration(element?.mediaDuration))
    }

    /**
     * Forwards to the Long overload, so a null element or a null mediaDuration produces "0:00".
     */
    fun durationDescription(element: Element?): CharSequence = StringBuilder().apply {
        append(durationDescription(element?.mediaDuration))
    }

    fun duration(time: Long?): CharSequence = StringBuilder().apply {
        val duration = if (time != null) MultiDateFormatter.getSimpleDuration(time) else ""
        append(duration)
    }

    /**
     * Unlike duration, a null time gives "0:00" rather than an empty string.
     */
    fun durationDescription(time: Long?): CharSequence = StringBuilder().apply {
        val duration =
            if (time != null) MultiDateFormatter.getSimpleDurationDescription(time) else "0:00"
        append(duration)
    }

    /**
     * Appends text only when time lies more than three minutes (180000 ms) in the past: a time 5
     * minutes ago gives delta 300000 and "- depuis " plus its duration, while times 2 minutes ago
     * or in the future append nothing.
     */
    fun from(time: Long?): CharSequence = StringBuilder().apply {
        if (time != null) {
            val delta = System.currentTimeMillis() - time
            if (delta > 3 * 60 * 1000) {
                val sDelta = MultiDateFormatter.getSimpleDuration(abs(delta))
                append("- depuis $sDelta")
            }
        }
    }

    fun temp(temp: Double?): CharSequence = StringBuilder().apply {
        temp?.let {
            // Rounds to the nearest whole degree, so 21.6 becomes "22°".
            append(it.roundToInt().toString())
            append("°")
        }
    }

    fun windSpeed(wind: Double?): CharSequence = StringBuilder().apply {
        wind?.let {
            append(it.roundToInt().toString())
            append(" km/h")
        }
    }

    fun rain(rain: Double?): CharSequence = StringBuilder().apply {
        rain?.let {
            // Not rounded: Double.toString gives "1.0 mm" for 1.0 and "0.25 mm" for 0.25.
            append(it.toString())
            append(" mm")
        }
    }

    fun createContentDescription(card: Card?): CharSequence = StringBuilder().apply {
        if (card != null) {
            append(card.title)
            append("\n")
            append(card.lead)
        }
    }

    /**
     * A null wrapper reaches the Element overload as null and yields an empty string.
     */
    fun createContentDescription(element: DisplayableElement?): CharSequence = createContentDescription(element?.element)

    fun createContentDescription(element: Element?): CharSequence = StringBuilder().apply {
        if (element != null) {

            append(element.bait)
            append("\n")
            append(element.title)

            // Audio is tested before video, so an element flagged as both gets the audio label,
            // e.g. "Bait\nTitle\ncontient un audio\n<duration>".
            if (element.isAudio) {
                append("\n")
                append("contient un audio")
                append("\n")
                append(durationDescription(element))
            } else if (element.isVideo) {
                append("\n")
                append("contient une vidéo")
                append("\n")
                append(durationDescription(element))
            }
        }
    }

    fun createContentDescriptionForMedia(element: DisplayableElement?): CharSequence = createContentDescriptionForMedia(element?.element)

    fun createContentDescriptionForMedia(element: Element?): CharSequence = StringBuilder().apply {
        if (element != null) {

            append(element.bait)
            append("\n")
            append(element.title)

            // The first matching type wins in the order gallery, playlist, audio, video; the
            // duration is appended right after the label with no separator, and only the audio
            // branch adds a trailing newline.
            if (element.isGallery) {
                append("\n")
                append("galerie")
            } else if (element.isPlaylist) {
                append("\n")
                append("playlist")
            } else if (element.isAudio) {
                append("\n")
                append("audio")
                append(durationDescription(element))
                append("\n")
            } else if (element.isVideo) {
                append("\n")
                append("vidéo")
                append(durationDescription(element))
            }
        }
    }

    fun createContentDescriptionForMediaLive(element: Element?): CharSequence = StringBuilder().apply {
        if (element != null) {
            val start = element.dateTime
            // Chooses one of three texts: elapsed time while live, a countdown when the start is
            // within the next hour and an expiration is set, otherwise the full weekday, date and
            // time of the start.
            val state = when {
                // The "== true" comparison sends a null dateTime to the later branches, so the
                // start!! below is only reached when dateTime was non-null.
                element.dateTime?.isCurrentLive(element.expirationDateTime) == true -> {
                    "En direct depuis ${MultiDateFormatter.getSimpleSemicolonTime(System.currentTimeMillis() - start!!)}"
                }
                // start is checked for null after inNextHour, which accepts a nullable receiver;
                // the null check allows the subtraction in the countdown.
                start.inNextHour() && element.expirationDateTime != null && start != null -> {
                    "En direct dans ${MultiDateFormatter.getSimpleSemicolonTime(start - System.currentTimeMillis())}"
                }
                else -> {
                    "En direct le ${MultiDateFormatter.getSimpleFormat("EEEE dd MMMM 'à' HH'h'mm", start)}"
                }
            }

            append(element.bait)
            append("\n")
            append(element.title)
            // Two newlines put a blank line between the title and the live state.
            append("\n")
            append("\n")
            append(state)
        }
    }
}
