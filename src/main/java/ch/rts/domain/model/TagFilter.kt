/*
 * Parcelable filter of id, name and relevance; two filters differing only in relevance count as
 * duplicates in sets and maps.
 */
package ch.rts.domain.model

import android.os.Parcel
import android.os.Parcelable

data class TagFilter(val id: String, val name: String, val relevance: Int = 0) : Parcelable {
    // Equality and hash ignore relevance
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TagFilter

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only id and name, the fields equals compares, so equal filters always hash alike.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    /**
     * Relevance still appears here, so two equal filters can print differently.
     */
    override fun toString(): String {
        return "TagFilter(id=$id, name=$name, relevance=$relevance)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(relevance)
    }

    companion object CREATOR : Parcelable.Creator<TagFilter> {
        override fun createFromParcel(parcel: Parcel): TagFilter {
            return TagFilter(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TagFilter?> = arrayOfNulls(size)
    }
}
