/*
 * Element is a content item built from JSON by Jackson and passed between Android components as a
 * Parcelable. Jackson reads `type` through a custom deserializer and takes the id from either
 * "oid" or "id". writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the
 * same order. Each nullable number or object is preceded by a 1/0 presence int, and each nullable
 * collection by that int, then its size, then its items. The derived properties compare dateTime
 * and expirationDateTime with System.currentTimeMillis, so both are epoch milliseconds.
 */
package ch.rts.domain.model

import android.os.Parcel
import android.os.Parcelable
import ch.rts.domain.model.deserializers.ElementTypeDeserializer
import ch.rts.domain.model.sport.Sport
import ch.rts.domain.model.sport.SwisstxtEvent
import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

typealias ElementId = String
/**
 * flags defaults to a mutable set because setHasBigEvent adds and removes entries in place.
 * origin, bannerPlacement and indexInResponse are vars so they can be set after construction, and
 * like every constructor property they take part in the data-class equals and hashCode.
 */
data class Element(
    @JsonDeserialize(using = ElementTypeDeserializer::class) val type: Type,
    @JsonAlias("id") @JsonProperty("oid") val id: ElementId,
    val category: String? = null,
    val categoryUrl: String? = null,
    val bait: String? = null,
    val title: String? = null,
    val lead: String? = null,
    val url: String? = null,
    val imageUrl: String? = null,
    val imageAlt: String? = null,
    val imageCredit: String? = null,
    val pictoUrl: String? = null,
    val dateTime: Long? = null,
    val channel: String? = null,
    val mediaUrn: String? = null,
    val mediaDuration: Long? = null,
    val additionalElements: List<Element>? = null,
    val minutes: List<TimelineMinute>? = null,
    val expirationDateTime: Long? = null,
    val flags: MutableSet<String>? = HashSet(),
    var origin: String = "",
    var bannerPlacement: Boolean = false,
    var indexInResponse: Int = 0,
    val webContent: String? = null,
    val contentId: String? = null,
    val mediaRatioValue: Double? = null,
    val recoId: String? = null,
    val sport: Sport? = null,
    val swisstxtEvent: SwisstxtEvent? = null,
    val tags: ArrayList<TagFilter>? = ArrayList(),
    val highlightedText: String? = null
) : Parcelable {

    companion object {
        const val CONTENT_BACKGROUND_TYPE_ALTERNATE = "CONTENT_BACKGROUND_TYPE_ALTERNATE"
        const val DISPLAY_PUSH_NOTIFICATION_BADGE = "DISPLAY_PUSH_NOTIFICATION_BADGE"
        const val EPG_IN_APP_NOTIFICATION_ENABLED = "EPG_IN_APP_NOTIFICATION_ENABLED"
        const val FEED_TYPE_SUMMARY = "FEED_TYPE_SUMMARY"
        const val TAB_IS_BIG_EVENT = "tab-is-big-event"
        @JvmField

        val CREATOR: Parcelable.Creator<Element> = object : Parcelable.Creator<Element> {
            // Reads happen in the same order writeToParcel writes. For example, a null dateTime
            // was written as int 0, so no long is consumed and the next read is channel. type, id
            // and origin use !!, so a null there throws. Type.valueOf also throws on an unknown
            // name, but type.name written by this class always round-trips.
            override fun createFromParcel(parcel: Parcel): Element = Element(
                type = Type.valueOf(parcel.readString()!!),
                id = parcel.readString()!!,
                category = parcel.readString(),
                categoryUrl = parcel.readString(),
                bait = parcel.readString(),
                title = parcel.readString(),
                lead = parcel.readString(),
                url = parcel.readString(),
                imageUrl = parcel.readString(),
                imageAlt = parcel.readString(),
                imageCredit = parcel.readString(),
                pictoUrl = parcel.readString(),
                dateTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                channel = parcel.readString(),
                mediaUrn = parcel.readString(),
                mediaDuration = if (parcel.readInt() == 0) null else parcel.readLong(),
                additionalElements = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<Element>(size).also {
                        // Counts down from the stored size, so size 3 reads three nested Elements
                        // in place through this same creator before moving on to minutes.
                        var i = size
                        while (i != 0) {
                            it.add(this.createFromParcel(parcel))
                            i--
                        }
                    }
                },
                minutes = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<TimelineMinute>(size).also {
                        // Each TimelineMinute consumes its own share of the parcel, so its creator
                        // must read exactly what its writeToParcel wrote.
                        var i = size
                        while (i != 0) {
                            it.add(TimelineMinute.CREATOR.createFromParcel(parcel))
                            i--
                        }
                    }
                },
                expirationDateTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                flags = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    LinkedHashSet<String>(size).also {
                        // After a round trip, flags is a LinkedHashSet holding the strings in the
                        // order they were written, rather than the default HashSet.
                        var i = size
                        while (i != 0) {
                            it.add(parcel.readString()!!)
                            i--
                        }
                    }
                },
                origin = parcel.readString()!!,
                bannerPlacement = parcel.readInt() != 0,
                indexInResponse = parcel.readInt(),
                webContent = parcel.readString(),
                contentId = parcel.readString(),
                mediaRatioValue = if (parcel.readInt() == 0) null else parcel.readDouble(),
                recoId = parcel.readString(),
                sport = if (parcel.readInt() == 0) null else Sport.CREATOR.createFromParcel(parcel),
                swisstxtEvent = if (parcel.readInt() == 0) null else SwisstxtEvent.CREATOR.createFromParcel(
                    parcel
                ),
                tags = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<TagFilter>(size).also {
                        // Tags are read last among the collections, which matches their position
                        // in writeToParcel.
                        var i = size
                        while (i != 0) {
                            it.add(TagFilter.CREATOR.createFromParcel(parcel))
                            i--
                        }
                    }
                },
                highlightedText = parcel.readString(),
            )

            // Required by Parcelable.Creator for building typed arrays; the slots start as null.
            override fun newArray(size: Int) = arrayOfNulls<Element>(size)
        }
    }

    /**
     * Constant names are matched case-sensitively against the JSON value and the parcel string, so
     * renaming one changes both formats.
     */
    enum class Type {
        generic,
        news,
        telegram,
        timeline,
        storytelling,
        plusvalue,
        show,
        episode,
        video,
        audio,
        playlist,
        podcast,
        image,
        gallery,
        quote,
        link,
        importedHtml,
        oembed,
        facebook,
        twitter,
        instagram,
        youtube,
        appNav,
        appFeed,
        unsupported;

        companion object {
            /**
             * Any value that is not an exact constant name, such as "Video", becomes unsupported
             * instead of throwing.
             */
            fun fromString(value: String) = try { Type.valueOf(value) } catch (exception: IllegalArgumentException) { unsupported}
        }
    }

    /**
     * Same value as [mediaRatioValue]
     */
    val mediaRatio: Double? get() {
        return mediaRatioValue
    }

    /**
     * Returns true if the element is flagged as live
     */
    fun isDeclaredLive(): Boolean {
        // A null flags set counts as not live.
        return flags?.contains("live") == true
    }

    /**
     * Limited to episode, video and audio, not playlist, and both times must be present. With
     * dateTime 1000, expirationDateTime 5000 and the clock at 3000 this is true, while a missing
     * expiration gives false.
     */
    val isLive: Boolean
        get() = (type == Type.episode || type == Type.video || type == Type.audio) && dateTime != null && dateTime < System.currentTimeMillis() && expirationDateTime != null && expirationDateTime > System.currentTimeMillis()
    /**
     * Applies to any type. A missing dateTime gives false, but a missing expiration is treated as
     * having no end.
     */
    val isCurrentLive: Boolean
        get() =  (dateTime?.toLong()?.let { it < System.currentTimeMillis() } ?: false) &&
                (expirationDateTime?.let { expiration -> System.currentTimeMillis() < expiration } ?: true)

    val isPlaylist: Boolean
        get() = type == Type.playlist
    val isGallery: Boolean
        get() = type == Type.gallery
    /**
     * Unlike isLive, this also counts playlist.
     */
    val isTypeMedia: Boolean
        get() = type == Type.video || type == Type.audio || type == Type.playlist ||  type == Type.episode
    val isHighlighted: Boolean
        get() = flags?.contains("importance-highlight") == true
    /**
     * Changes flags in place and does nothing when flags is null. Because flags is part of equals
     * and hashCode, toggling this changes them for an Element already stored in a hash-based
     * collection.
     */
    fun setHasBigEvent(isBigEvent: Boolean) {if (isBigEvent) flags?.add(TAB_IS_BIG_EVENT) else flags?.remove(TAB_IS_BIG_EVENT)}
    val isBigEvent: Boolean
        get() = flags?.contains(TAB_IS_BIG_EVENT) == true
    val isActive: Boolean
        get() {
            // The clock is read once, so both bounds are checked against the same instant.
            val t = System.currentTimeMillis()
            // A missing bound is open, and both comparisons are strict: at t equal to dateTime the
            // element is not yet active.
            return (dateTime == null || t > dateTime) && (expirationDateTime == null || expirationDateTime > t)
        }

    fun isPodcast(): Boolean {
        return flags?.contains("podcast_original") == true
    }

    fun hasHighlightedText(): Boolean {
        // Whitespace-only text counts as absent.
        return !highlightedText.isNullOrBlank()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    /**
     * The flags parameter hides the property, which is why the flags set is written through
     * this.flags. Nested objects are written with 0 as their flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(id)
        parcel.writeString(category)
        parcel.writeString(categoryUrl)
        parcel.writeString(bait)
        parcel.writeString(title)
        parcel.writeString(lead)
        parcel.writeString(url)
        parcel.writeString(imageUrl)
        parcel.writeString(imageAlt)
        parcel.writeString(imageCredit)
        parcel.writeString(pictoUrl)
        // Writes the presence int first and the long only when it is 1. The let only sequences the
        // two writes.
        if (dateTime != null) parcel.writeInt(1).let { parcel.writeLong(dateTime) } else parcel.writeInt(0)
        parcel.writeString(channel)
        parcel.writeString(mediaUrn)
        if (mediaDuration != null) parcel.writeInt(1).let { parcel.writeLong(mediaDuration) } else parcel.writeInt(0)
        // Writes the marker, then the size, then each nested Element, which produces the layout
        // the reading loop expects.
        if (additionalElements != null) parcel.writeInt(1).let { parcel.writeInt(additionalElements.size).let { additionalElements.forEach { it.writeToParcel(parcel, 0) } } } else parcel.writeInt(0)
        if (minutes != null) parcel.writeInt(1).let { parcel.writeInt(minutes.size).let { minutes.forEach { it.writeToParcel(parcel, 0) } } } else parcel.writeInt(0)
        if (expirationDateTime != null) parcel.writeInt(1).let { parcel.writeLong(expirationDateTime) } else parcel.writeInt(0)
        // Writes each flag as a string in the set's iteration order.
        if (this.flags != null) parcel.writeInt(1).let { parcel.writeInt(this.flags.size).let { this.flags.forEach { parcel.writeString(it) } } } else parcel.writeInt(0)
        parcel.writeString(origin)
        parcel.writeInt(if (bannerPlacement) 1 else 0)
        parcel.writeInt(indexInResponse)
        parcel.writeString(webContent)
        parcel.writeString(contentId)
        if (mediaRatioValue != null) parcel.writeInt(1).let { parcel.writeDouble(mediaRatioValue) } else parcel.writeInt(0)
        parcel.writeString(recoId)
        // sport and swisstxtEvent get a presence marker but no size, because each is one object
        // read by its own creator.
        if (sport != null) parcel.writeInt(1).let { sport.writeToParcel(parcel, 0) } else parcel.writeInt(0)
        if (swisstxtEvent != null) parcel.writeInt(1).let { swisstxtEvent.writeToParcel(parcel, 0) } else parcel.writeInt(0)
        if (tags != null) parcel.writeInt(1).let { parcel.writeInt(tags.size).let { tags.forEach { it.writeToParcel(parcel, 0) } } } else parcel.writeInt(0)
        // Written last, so any new field must go at the same position here and in
        // createFromParcel.
        parcel.writeString(this.highlightedText)
    }
}
