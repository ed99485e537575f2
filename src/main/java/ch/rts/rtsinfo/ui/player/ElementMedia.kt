/*
 * Wraps either an online Element or a downloaded OfflineMedia as a playlist entry for the media
 * player. It fills the base PlaylistMedia fields from whichever source is given and adds its own
 * flags on top. Each source constructor sets fromOffline and derives an id. The Parcel constructor
 * and writeToParcel must read and write the same fields in the same order, base fields first, so
 * an entry survives being passed between Android components. equals and hashCode compare only this
 * class's own fields, never the base ones such as urn or title.
 */
package ch.rts.rtsinfo.ui.player

import android.os.Parcel
import android.os.Parcelable

import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isVideo
import ch.rts.domain.model.Element
import ch.rts.offline.domain.model.OfflineMedia
import ch.srg.dataProvider.integrationlayer.retromodel.YouthProtectionColorType
import ch.srg.srgmediaplayer.fragment.playlist.PlaylistDelegate

class ElementMedia: PlaylistDelegate.PlaylistMedia {

    val displayShowName: Boolean
    /**
     * Null only when built from offline media that has no linked element, or when a null was
     * parcelled.
     */
    val origin: Element?
    val id: Long
    val isAudio: Boolean
    val isVideo: Boolean

    val fromOffline: Boolean

    /**
     * A missing duration becomes 0, and the last two arguments fill the slots that writeToParcel
     * later writes as is360 and youthProtectionColor.
     */
    constructor(
            displayShowName: Boolean,
            origin: Element
    ) : super(
            origin.mediaUrn,
            origin.title,
            origin.bait,
            origin.imageUrl,
            origin.isLive,
            origin.mediaDuration ?: 0L,
            false,
            null) {
        this.displayShowName = displayShowName
        this.origin = origin
        this.id = origin.id.toLong()
        isAudio = origin.isAudio()
        isVideo = origin.isVideo()
        fromOffline = false
    }

    constructor(
            displayShowName: Boolean,
            origin: OfflineMedia) : super(
            origin.urn,
            origin.title,
            origin.subtitle,
            origin.imageUrl,
            origin.element?.isLive ?: false,
            origin.duration ?: 0L,
            false,
            null) {
        this.displayShowName = displayShowName
        this.origin = origin.element
        // Without a linked element, the urn's hash code widened to Long stands in as id; it is
        // stable for the same urn but may collide with another id.
        this.id = origin.element?.id?.toLong() ?: origin.urn.hashCode().toLong()
        isAudio = origin.isAudio
        isVideo = origin.isVideo
        fromOffline = true
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored on the other.
     */
    constructor(parcel: Parcel) : super(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            YouthProtectionColorType.fromValue(parcel.readString())) {
        val tmpStartPosition = parcel.readLong()
        // Minus one is the marker writeToParcel uses for a null startPosition, so a real start
        // position of -1 would come back as null.
        startPosition = if (tmpStartPosition == -1L) null else tmpStartPosition
        displayShowName = parcel.readByte() != 0.toByte()
        // A null origin written by writeParcelable comes back as null here.
        origin = parcel.readParcelable(Element::class.java.classLoader)
        id = parcel.readLong()
        isAudio = parcel.readByte() != 0.toByte()
        isVideo = parcel.readByte() != 0.toByte()
        fromOffline = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(urn)
        parcel.writeString(title)
        parcel.writeString(lead)
        parcel.writeString(imageUrl)
        parcel.writeByte((if (live) 1 else 0).toByte())
        parcel.writeLong(duration)
        parcel.writeByte((if (is360) 1 else 0).toByte())
        parcel.writeString(YouthProtectionColorType.toValue(youthProtectionColor))
        parcel.writeLong(startPosition ?: -1L)
        parcel.writeByte((if (displayShowName) 1 else 0).toByte())
        parcel.writeParcelable(origin, flags)
        parcel.writeLong(id)
        parcel.writeByte((if (isAudio) 1 else 0).toByte())
        parcel.writeByte((if (isVideo) 1 else 0).toByte())
        parcel.writeByte((if (fromOffline) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so an instance of a subclass never equals an ElementMedia.
        if (javaClass != other?.javaClass) return false

        other as ElementMedia

        // Entries with different urns or titles still compare equal when these six fields match,
        // for example two offline items without an element whose urns have the same hash code.
        if (displayShowName != other.displayShowName) return false
        if (origin != other.origin) return false
        if (id != other.id) return false
        if (isAudio != other.isAudio) return false
        if (isVideo != other.isVideo) return false
        if (fromOffline != other.fromOffline) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same six fields as equals with the usual 31 multiplier, so equal entries always
        // get equal hash codes.
        var result = displayShowName.hashCode()
        result = 31 * result + (origin?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + isAudio.hashCode()
        result = 31 * result + isVideo.hashCode()
        result = 31 * result + fromOffline.hashCode()
        return result
    }

    /**
     * A companion object named CREATOR produces the static CREATOR field that Android's Parcel
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ElementMedia> {
        override fun createFromParcel(parcel: Parcel): ElementMedia {
            return ElementMedia(parcel)
        }

        override fun newArray(size: Int): Array<ElementMedia?> {
            return arrayOfNulls(size)
        }
    }
}
