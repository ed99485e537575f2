/*
 * Describes a sport that Jackson reads from JSON, that can be turned into an Element, and that can
 * be passed between Android components as a Parcelable. The Parcel constructor must read the
 * fields in the same order that writeToParcel writes them. CREATOR calls that constructor, so
 * these three parts must change together.
 */
package ch.rts.domain.model.sport

import android.os.Parcel
import android.os.Parcelable
import ch.rts.domain.model.Element
import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * In JSON the category can appear under "categoryKey" or under the alias "categoryId". When the
 * Kotlin default applies, the category is "0".
 */
data class Sport(
    @JsonProperty val sportKey: String,
    @JsonProperty val name: String,
    @JsonProperty val swisstxtSportId: Int,
    @JsonAlias("categoryId")
    @JsonProperty("categoryKey") val categoryId: String = "0",
    @JsonProperty val categoryPath: String,
    @JsonProperty val color: String,
    @JsonProperty val picto: String
) : Parcelable {

    /**
     * The non-null assertions throw if a string slot holds null. writeToParcel only writes this
     * class's non-null properties, so a parcel it produced passes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * The category id becomes the element id, the origin is always "MAIN", and the sport itself
     * goes with the element.
     */
    fun toElement(type: Element.Type): Element {
        return Element(
            type = type,
            id = categoryId,
            title = name,
            url = categoryPath,
            pictoUrl = picto,
            origin = "MAIN",
            sport = this
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sportKey)
        parcel.writeString(name)
        parcel.writeInt(swisstxtSportId)
        // The category is the fourth value, after the Int. The constructor's fourth argument reads
        // it back in the same position.
        parcel.writeString(categoryId)
        parcel.writeString(categoryPath)
        parcel.writeString(color)
        parcel.writeString(picto)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Sport> = object : Parcelable.Creator<Sport> {
            override fun createFromParcel(parcel: Parcel): Sport {
                return Sport(parcel)
            }

            override fun newArray(size: Int): Array<Sport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
